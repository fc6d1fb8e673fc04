/*
 * Builds URLs for the reading service and sends GET requests for login and for creating payment
 * orders. Each request method builds its URL with makeUrl on HOST_API, puts its arguments into an
 * ArrayMap as string query parameters and passes both to HttpUtils.get. The caller gets the result
 * only through the JsonResponseHandler it passes in.
 */
package com.prirenix.landevan

import android.net.Uri
import androidx.collection.ArrayMap

import com.prirenix.landevan.bean.LoginResultData
import com.prirenix.landevan.bean.PayUnifiedOrderData

import platform.http.HttpConsts
import platform.http.HttpUtils
import platform.http.responsehandler.JsonResponseHandler

object MainAgent {
   val HOST_WEBSITE = "read.novel-reader.example"
   val HOST_API = HttpConsts.apiHost("api.novel-reader.example")

    val PATH_HOME = "/?src_channel=llskna"
    val PATH_USER_DO_LOGIN = "/user/dologin"
    val PATH_PAY_UNIFIED_ORDER = "/pay/unifiedorder"
    val PATH_PAY_UNIFIED_ORDER_ZHIFUBAO = "/pay/ali_unifiedorder"

    @JvmStatic fun makeUrl(host: String, path: String): String {
        return Uri.Builder().scheme("http").encodedAuthority(host).encodedPath(path).build().toString()
    }

    @JvmStatic fun getLoginResult(code: String, handler: JsonResponseHandler<LoginResultData>) {
        val url = makeUrl(HOST_API, PATH_USER_DO_LOGIN)
        val params = ArrayMap<String, String>().apply {
            put("code", code)
        }
        HttpUtils.get(url, params, handler)
    }

    /**
     * The amount goes out as its decimal string, so 100 becomes "100".
     */
    @JvmStatic fun getPayUnifiedOrderResult(userId: String, amount: Int, handler: JsonResponseHandler<PayUnifiedOrderData>) {
        val url = makeUrl(HOST_API, PATH_PAY_UNIFIED_ORDER)
        val params = ArrayMap<String, String>().apply {
            put("userid", userId)
            put("amount", amount.toString())
        }
        HttpUtils.get(url, params, handler)
    }

    /**
     * Sends the same userid and amount parameters as getPayUnifiedOrderResult, but to a different
     * path, and parses the reply as AliPayData.
     */
    @JvmStatic fun getPayUnifiedOrderResultZhifubao(userId: String, amount: Int, handler: JsonResponseHandler<AliPayData>) {
        val url = makeUrl(HOST_API, PATH_PAY_UNIFIED_ORDER_ZHIFUBAO)
        val params = ArrayMap<String, String>().apply {
            put("userid", userId)
            put("amount", amount.toString())
        }
        HttpUtils.get(url, params, handler)
    }
}
