/*
 * Receives WeChat's callback intents. Every arrival, first or repeated, goes through handle, which
 * lets the WeChat API dispatch the intent to onReq or onResp, passes the same intent to
 * ShareHelper, and closes the screen at once. onResp forwards only successful sign-ins, as a
 * LoginSucceedEvent carrying the auth code.
 */
package com.prirenix.app000005.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.landevan.OAuthHelper;
import com.prirenix.landevan.event.LoginSucceedEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

/**
 * Where WeChat returns a sign-in: the web shell's login gets the code as a LoginSucceedEvent, and
 * ShareHelper's own sign-in request gets it through its callback.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // The API is initialised before getApi is used; handleIntent then calls back onReq or
        // onResp on this activity.
        OAuthHelper.INSTANCE.initApi(this);
        OAuthHelper.INSTANCE.getApi().handleIntent(intent, this);
        ShareHelper.getInstance().handleWeixinResponse(intent);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new LoginSucceedEvent(((SendAuth.Resp) resp).code));
        }
    }
}
