/*
 * Starts WeChat Pay and Alipay payments. Each method shows a loading dialog, adds the user id and
 * a type code to the caller's params, requests a signed order from the server's unified-order
 * endpoint and hides the dialog in onFinish. The WeChat path turns the reply into a PayReq and
 * sends it through a lazily created IWXAPI client that is kept for later calls; the payment
 * outcome is not handled here. The Alipay path builds a URL-encoded order string and runs the
 * blocking SDK call on a worker thread. The result comes back on the UI thread, where it is posted
 * as a PayResult on the EventBus and reported to Umeng analytics.
 */
package com.prirenix.app000005.common.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.prirenix.MainApplication;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.StringUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.callback.ResponseCallback;
import platform.http.error.ApiError;
import platform.http.error.HttpError;

/**
 * 支付管理类
 */
public class PayManager {

    /**
     * Receives the raw Alipay result map on the UI thread.
     */
    interface PayCallback {
        void onResult(Map<String, String> result);
    }

    private static PayManager instance;

    /**
     * Lazily creates one shared instance on the first call.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private PayManager() {
    }

    /**
     * 写死的公钥key值
     */
    private final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgP9eMHRoY8iHoM/TgV7VdHh0X+ypNWPm1ZvTJlAETJr9fCxLJjBFTtHcpqFF4wq8XyWOGjGG4WCKjhztTwbw0lRb58owpDBxsSXJEPXMgBGdXdLZ8sOekt3RUaco5VDMl+0FBlYje09m4XKNVkKefKR/pxZ60Pm9pD0c+QF9Kv4FsTqBKIs1xlb4FHJ1iYflMt3bEh2BCnujxceEw+RDXR7fKcrsl6rxEEe0H4VHiyf3sck4BBEgDnWBbfaxEATMeqY8cfHHy7oAI3QY27kdQSWpV6XwbQH2uak7+Ecg+1uLZYZC7hn264rLJ7jle8y9Z79mgjdmMaSXX/IH3TBrcwIDAQAB";

    /**
     * Created for the first WeChat order that returns an app id and reused afterwards, so it keeps
     * that first order's app id.
     */
    private IWXAPI wxApi;
    private String logTag = "PayUtil--";

    public void initPay(final BaseActivity activity, HashMap<String, String> handlerMap) {

    }


    /**
     * Writes userid and type 1 into the caller's own map (Alipay uses type 3), then requests a
     * WeChat order; each failure below shows the same toast and stops.
     */
    public void payWeChat(final BaseActivity activity, Map<String, String> params) {
        activity.showLoadingDialog();
        params.put("userid", AccountManager.getInstance().getUserId());
        params.put("type", "1");
        ApiRequest request = new ApiRequest("/v2/pay/unifiedorder");
        request.get(params, new ResponseCallback<WxUnifiedOrderResult>() {

            @Override
            public void onSuccess(WxUnifiedOrderResult o) {
                // A missing app id means the reply holds no usable order.
                if (o == null || o.appId == null) {
                    ToastUtils.show("无法支付");
                    return;
                }
                // Registration runs only together with creating the client.
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(MainApplication.getAppContext().getApplicationContext(), o.appId);
                    if (!wxApi.registerApp(o.appId)) {
                        // 将该app注册到微信
                        ToastUtils.show("无法支付");
                        return;
                    }
                }
                //唤起微信支付界面
                PayReq payReq = new PayReq();
                payReq.appId = o.appId;
                payReq.partnerId = o.mchId;
                payReq.prepayId = o.prepayId;
                payReq.nonceStr = o.nonceStr;
                payReq.timeStamp = o.timeStamp;
                payReq.packageValue = o.packageValue;
                payReq.sign = o.sign;

                // 判断支持的api版本号: 570425345
                if (wxApi.getWXAppSupportAPI() < 570425345) {
                    ToastUtils.show("无法支付");
                    return;
                }

                // false means the request was not handed to WeChat.
                if (!wxApi.sendReq(payReq)) {
                    ToastUtils.show("无法支付");
                }
            }

            @Override
            protected void onApiError(ApiError error) {
                super.onApiError(error);
            }

            @Override
            public void onFinish() {
                // Hides the dialog shown at the start of the request.
                activity.hideLoadingDialog();
            }
        });
    }

    /**
     * 发起支付宝支付
     */
    public void payAlipay(final BaseActivity activity, Map<String, String> params) {
        activity.showLoadingDialog();
        params.put("userid", AccountManager.getInstance().getUserId());
        // Type 3 asks the same endpoint for an Alipay order.
        params.put("type", "3");
        new ApiRequest("/v2/pay/unifiedorder").get(params, new JsonParseFailureCallback<AlipayRequest>() {
            @Override
            public void onSuccess(AlipayRequest result) {
                // Keys are concatenated in alphabetical order from app_id to version, with sign
                // appended last, and every value is URL-encoded.
                String payInfo = "app_id=" + StringUtils.urlEncode(result.appId) +
                        "&biz_content=" + StringUtils.urlEncode(result.bizContent) +
                        "&charset=" + StringUtils.urlEncode(result.charset) +
                        "&method=" + StringUtils.urlEncode(result.method) +
                        "&notify_url=" + StringUtils.urlEncode(result.notifyUrl) +
                        "&sign_type=" + StringUtils.urlEncode(result.signType) +
                        "&timestamp=" + StringUtils.urlEncode(result.timestamp) +
                        "&version=" + StringUtils.urlEncode(result.version) +
                        "&sign=" + StringUtils.urlEncode(result.sign);
                runAlipay(activity, payInfo, new PayCallback() {
                    @Override
                    public void onResult(Map<String, String> result) {
                        String resultStatus = result.get("resultStatus");
                        PayResult payResult;
                        // Only 9000 counts as success; any other status becomes a FAIL result that
                        // carries it.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtils.show("支付成功。");
                            payResult = new PayResult(PayResult.PayChannel.ALI_PAY, PayResult.PayStatus.SUCCESS);
                        } else {
                            Log.e("ResponseHandler", "Alipay pay failed, resultStatus: " + resultStatus);
                            // 6001 gets no toast but is still logged, posted and reported as a
                            // failure.
                            if (!resultStatus.equals("6001")) {
                                ToastUtils.show("支付失败，错误码：" + resultStatus);
                            }

                            payResult = new PayResult(PayResult.PayChannel.ALI_PAY, PayResult.PayStatus.FAIL, resultStatus);
                        }
                        EventBus.getDefault().post(payResult);
                        reportPayResult(activity, payResult);
                    }
                });
            }

            @Override
            protected void onError(HttpError error) {
                super.onError(error);
            }

            @Override
            public void onFinish() {
                activity.hideLoadingDialog();
            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the callback is
     * moved back to the UI thread with runOnUiThread.
     */
    private void runAlipay(final Activity activity, final String payInfo, final PayCallback callback) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // The true argument asks the SDK to show its own loading indicator.
                final Map<String, String> result = alipay.payV2(payInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 处理交易结果
                        callback.onResult(result);
                    }
                });

                // Runs on the worker thread after the callback is queued, so it may print before
                // or after the callback runs.
                Log.e(logTag, result.toString());
            }
        };
        // 异步调用
        Thread thread = new Thread() {
            @Override
            public void run() {
                payRunnable.run();
            }
        };

        thread.start();
    }

    /**
     * Sends a Umeng event chosen by status, with the channel name such as ALI_PAY as its label;
     * does nothing when context or result is null.
     */
    public void reportPayResult(Context context, PayResult payResult) {
        if (context != null && payResult != null) {
            if (payResult.status == PayResult.PayStatus.SUCCESS) {
                MobclickAgent.onEvent(context, "app_pay_result_success", payResult.channel.name());
            } else {
                MobclickAgent.onEvent(context, "app_pay_result_fail", payResult.channel.name());
            }
        }
    }
}
