/*
 * Reuses WXEntryActivity's intent handling for WeChat's payment callback but replaces onResp, so
 * only payment responses are acted on and sign-in responses arriving here are ignored. The
 * PayResult used here is the app's own pay result type, not the Alipay one in landevan.
 */
package com.prirenix.app000005.wxapi;

import com.prirenix.app000005.common.pay.PayResult;
import com.prirenix.landevan.event.PaySucceedEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

/**
 * Where WeChat returns a payment: its outcome goes out as a PayResult of the WeChat channel, and
 * a paid one also as the web shell's PaySucceedEvent.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
        // Every outcome, cancels included, is posted with the raw errCode as text.
        EventBus.getDefault().post(new PayResult(PayResult.PayChannel.WECHAT_PAY,
                paid ? PayResult.PayStatus.SUCCESS : PayResult.PayStatus.FAIL, String.valueOf(resp.errCode)));
        if (paid) {
            EventBus.getDefault().post(new PaySucceedEvent());
        }
    }
}
