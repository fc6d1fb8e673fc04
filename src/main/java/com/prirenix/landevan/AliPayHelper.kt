/*
 * Starts an Alipay app payment and reports the result to the user. payV2 builds a URL-encoded
 * query string from the AliPayData content. It runs the SDK's blocking PayTask on a new thread,
 * then hands the result map back through mHandler. The handler shows a toast, and on status "9000"
 * it also posts PaySucceedEvent on the default EventBus so other screens can react.
 */
package com.prirenix.landevan

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.alipay.sdk.app.PayTask
import com.prirenix.landevan.event.PaySucceedEvent

import de.greenrobot.event.EventBus

import platform.util.ToastUtils

import java.net.URLEncoder

object AliPayHelper {

    /** 支付宝支付业务 */
    private val SDK_PAY_FLAG = 1
    /** 支付宝账户授权业务 */
    private val SDK_AUTH_FLAG = 2

    /**
     * Handler() with no Looper binds to the looper of the thread that first initializes this
     * object, so results are handled on that thread and not on the worker thread.
     */
    @SuppressLint("HandlerLeak") private val mHandler = object : Handler() {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show("支付成功")
                        EventBus.getDefault().post(PaySucceedEvent())
                    } else {
                        ToastUtils.show("支付失败")
                    }
                }
                SDK_AUTH_FLAG -> {
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.getResultStatus()

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.show("授权成功")
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.show("授权失败")
                    }
                }
            }
        }
    }

    @JvmStatic
    fun payV2(activity: Activity, data: AliPayData) {
        // With no content, only the failure toast is shown and no payment thread is started.
        if (data.content == null) {
            ToastUtils.show("支付失败")
            return
        }
        val sb = StringBuilder()
        // The keys go in alphabetical order, each value is URL-encoded, and the pairs are joined
        // by "&", with none after sign. For example, appId "a b" becomes "app_id=a+b&".
        sb.append("app_id=").append(URLEncoder.encode(data.content.appId)).append("&")
        sb.append("biz_content=").append(URLEncoder.encode(data.content.bizContent)).append("&")
        sb.append("charset=").append(URLEncoder.encode(data.content.charset)).append("&")
        sb.append("method=").append(URLEncoder.encode(data.content.method)).append("&")
        sb.append("notify_url=").append(URLEncoder.encode(data.content.notifyUrl)).append("&")
        sb.append("sign_type=").append(URLEncoder.encode(data.content.signType)).append("&")
        sb.append("timestamp=").append(URLEncoder.encode(data.content.timestamp)).append("&")
        sb.append("version=").append(URLEncoder.encode(data.content.version)).append("&")
        sb.append("sign=").append(URLEncoder.encode(data.content.sign))
        val orderInfo = sb.toString()

        val payRunnable1 = object : Runnable {
            override fun run() {
                val alipay = PayTask(activity)
                // This call blocks until the Alipay flow returns, which is why it runs on its own
                // thread.
                val result = alipay.payV2(orderInfo, true)
                Log.i("msp", result.toString())

                // The raw result map travels in the message, so PayResult parsing and the toasts
                // happen on the handler's thread.
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }
        }
        val payThread = Thread(payRunnable1)
        payThread.start()
    }
}
