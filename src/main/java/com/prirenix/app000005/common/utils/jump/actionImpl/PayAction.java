/*
 * Starts a payment from a jump schema, choosing WeChat or Alipay by pay_type and handing every
 * schema parameter to the payment manager. The payment runs on the activity at the top of the
 * app's activity stack, not on the context passed in, and the jump reports true whatever the
 * outcome.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.common.pay.PayManager;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.common.utils.jump.BaseAction;

import java.util.HashMap;
import java.util.Map;

/**
 * desc: 支付
 */
public class PayAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Map<String, String> kvs = schema.getParams();
        HashMap<String,String> data = (HashMap<String, String>) kvs;
        String tag = "1";
        // A missing pay_type falls back to "1", so a schema without it is handled as a WeChat
        // payment. Values other than "1", "3" and "6" start nothing.
        String payType = schema.get("pay_type", tag);

        if ("1".equals(payType)) {
            //微信
            if (ShareHelper.isWeixinInstalled(context)) {
                BaseActivity activity = (BaseActivity)ActivityStack.getTopActivity();
                PayManager.getInstance().payWeChat(activity, data);
            } else {
                // When the required app is not installed, a fixed toast message is shown and no
                // payment is started.
                ToastUtils.show("\u8bf7\u5b89\u88c5\u5fae\u4fe1\u540e\u518d\u4f7f\u7528\u5fae\u4fe1\u652f\u4ed8\u3002");
            }
        } else if ("3".equals(payType)) {
            //支付宝
            if (ShareHelper.isAlipayInstalled(context)) {
                BaseActivity activity = (BaseActivity)ActivityStack.getTopActivity();
                PayManager.getInstance().payAlipay(activity, data);
            } else {
                ToastUtils.show("\u8bf7\u5b89\u88c5\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef\u518d\u4f7f\u7528\u652f\u4ed8\u5b9d\u652f\u4ed8\u3002");
            }
        } else if ("6".equals(payType)) {
            //应用内
            if (context instanceof BaseActivity) {

            }
        }
        return true;
    }
}
