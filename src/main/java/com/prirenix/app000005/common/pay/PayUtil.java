/*
 * Starts in-app payment for a deal through WeChat or Alipay. Each entry method shows the
 * activity's loading dialog and asks the unified-order endpoint for order data, sending the user
 * ID, a channel type and the deal ID. The handler's end callback hides the dialog again. The
 * WeChat path signs a PayReq and sends it through a lazily created IWXAPI. The Alipay path builds
 * a URL-encoded order string, runs the SDK's payV2 on a worker thread, then handles the result on
 * the UI thread and posts a PayResultEvent. getInstance creates the singleton on first use and has
 * no locking.
 */
package com.prirenix.app000005.common.pay;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.prirenix.MainApplication;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.LToast;
import com.prirenix.app000005.common.utils.TextUtilsEx;
import com.prirenix.landevan.bean.PayUnifiedOrderData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import platform.http.internal.Md5Utils;
import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.responsehandler.JsonResponseHandler;
import platform.http.result.ErrNoFailedResult;
import platform.http.result.FailedResult;

public class PayUtil {

    private static PayUtil instance;

    /**
     * Created on the first WeChat order with the appid from that reply and kept afterwards, so
     * later orders reuse this instance and its registration even if their appid differs.
     */
    private IWXAPI api;

    private PayUtil() {
    }

    public static PayUtil getInstance() {
        if (instance == null) {
            instance = new PayUtil();
        }
        return instance;
    }

    public void getWechatOrderInfo(final BaseActivity activity, long dealId) {

        activity.showLoadingDialog();

        Map<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        // Channel type 1 selects WeChat; the Alipay path sends 3 to the same endpoint.
        params.put("type", "1");
        params.put("id", dealId + "");


        ApiRequest apiRequest = new ApiRequest("/v2/pay/unifiedorder");
        apiRequest.get(params, new AmbJsonResponseHandler<PayUnifiedOrderData.ContentObject>() {
            @Override
            public void success(@Nullable PayUnifiedOrderData.ContentObject data) {
                // Without data or an appid nothing can be sent, so the else branch only shows a
                // toast.
                if (data != null && data.appid != null) {
                    if (api == null) {
                        api = WXAPIFactory.createWXAPI(MainApplication.getInstance().getApplicationContext(), data.appid);
                        // If registration fails, api is already assigned, so the next call skips
                        // registerApp and goes straight to building and sending the request.
                        if (!api.registerApp(data.appid)) {
                            LToast.showToast("无法支付");
                            return;
                        }
                    }
                    PayReq request = new PayReq();
                    request.appId = data.appid;
                    request.partnerId = data.outTradeNo;
                    request.prepayId = data.prepayId;
                    request.nonceStr = data.nonceStr;
                    request.timeStamp = String.valueOf(data.timeStamp);
                    request.packageValue = data.fieldPackage;

                    // Lists the fields in ascending key order and appends &key=, e.g.
                    // appid=wx1&noncestr=n&package=p&partnerid=o&prepayid=q&timestamp=123&key=k;
                    // this string is then MD5-hashed and upper-cased to form the sign.
                    String sign = "appid=" + request.appId +
                            "&noncestr=" + request.nonceStr +
                            "&package=" + request.packageValue +
                            "&partnerid=" + request.partnerId +
                            "&prepayid=" + request.prepayId +
                            "&timestamp=" + request.timeStamp +
                            "&key=" + data.key;
                    request.sign = Md5Utils.encode(sign).toUpperCase();

                    // A WeChat client whose API level is below this threshold is treated as unable
                    // to pay; otherwise a false return from sendReq also leads to the toast.
                    if (api.getWXAppSupportAPI() < 570425345) {
                        LToast.showToast("无法支付");
                    } else if (!api.sendReq(request)) {
                        LToast.showToast("无法支付");
                    }
                } else {
                    LToast.showToast("无法支付");
                }
            }

            @Override
            protected void errNoFailed(ErrNoFailedResult failedResult) {
                super.errNoFailed(failedResult);
            }

            @Override
            public void end() {
                // Closes the dialog opened at the top of getWechatOrderInfo once the request
                // finishes.
                activity.hideLoadingDialog();
            }
        });
    }


    public void getAlipayOrderInfo(final BaseActivity activity, long dealId) {

        activity.showLoadingDialog();

        Map<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        // Type 3 asks the same endpoint for Alipay order data, which this handler parses into
        // AliPayData.
        params.put("type", "3");
        params.put("id", dealId + "");


        ApiRequest apiRequest = new ApiRequest("/v2/pay/unifiedorder");
        apiRequest.get(params, new JsonResponseHandler<AliPayData>() {
            @Override
            public void success(@NonNull AliPayData aliPayData) {
                StringBuilder builder = new StringBuilder();
                // Keys are appended in alphabetical order, each value URL-encoded, with sign last,
                // giving app_id=…&biz_content=…&…&version=…&sign=…; payV2 receives this string
                // unchanged.
                builder.append("app_id=").append(TextUtilsEx.urlEncode(aliPayData.appId)).append("&");
                builder.append("biz_content=").append(TextUtilsEx.urlEncode(aliPayData.bizContent)).append("&");
                builder.append("charset=").append(TextUtilsEx.urlEncode(aliPayData.charset)).append("&");
                builder.append("method=").append(TextUtilsEx.urlEncode(aliPayData.method)).append("&");
                builder.append("notify_url=").append(TextUtilsEx.urlEncode(aliPayData.notifyUrl)).append("&");
                builder.append("sign_type=").append(TextUtilsEx.urlEncode(aliPayData.signType)).append("&");
                builder.append("timestamp=").append(TextUtilsEx.urlEncode(aliPayData.timestamp)).append("&");
                builder.append("version=").append(TextUtilsEx.urlEncode(aliPayData.version)).append("&");
                builder.append("sign=").append(TextUtilsEx.urlEncode(aliPayData.sign));
                final String orderInfo = builder.toString();
                // requestAliPay invokes this callback on the UI thread, so the toasts and EventBus
                // posts happen there.
                requestAliPay(activity, orderInfo, new IAliPayCallback() {
                    @Override
                    public void call(Map<String, String> map) {
                        String resultStatus = map.get("resultStatus");
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            LToast.showToast("支付成功。");
                            // The SUCCESS event uses the two-argument constructor, so its
                            // resultMsg is "0".
                            EventBus.getDefault().post(new PayResultEvent(PayResultEvent.PayType.ALI_PAY, PayResultEvent.PayResult.SUCCESS));
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            Log.e("AlipayAction", "pay failed, resultStatus: " + resultStatus);
                            // Status 6001 gets no toast but still posts a FAIL event carrying that
                            // code.
                            if (!resultStatus.equals("6001")) {
                                LToast.showToast("支付失败，错误码：" + resultStatus);
                            }
                            EventBus.getDefault().post(new PayResultEvent(PayResultEvent.PayType.ALI_PAY, PayResultEvent.PayResult.FAIL, resultStatus));

                        }
                    }

                });
            }

            @Override
            protected void failed(FailedResult failedResult) {
                super.failed(failedResult);
            }

            @Override
            public void end() {
                // Closes the dialog opened at the top of getAlipayOrderInfo once the order request
                // finishes; the payment itself continues after this.
                activity.hideLoadingDialog();
            }
        });
    }

    /**
     * 调用支付宝支付
     *
     * @param activity
     * @param orderInfo 订单信息
     * @param success   回调
     */
    private void requestAliPay(@NonNull final Activity activity, @NonNull final String orderInfo, @NonNull final IAliPayCallback success) {
        // payV2 waits until the payment finishes, so it runs on a new thread rather than the
        // caller's UI thread; each call starts a fresh thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                final Map<String, String> result = alipay.payV2(orderInfo, true);

                // Hands the result map back to the UI thread for the callback; the log below runs
                // on the worker thread and may print before or after the callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        success.call(result);
                    }
                });

                Log.e("AlipayHelper", result.toString());
            }
        };
        thread.start();
    }

    /**
     * Receives the raw result map from payV2, including the resultStatus key read in
     * getAlipayOrderInfo.
     */
    interface IAliPayCallback {
        void call(Map<String, String> map);
    }
}
