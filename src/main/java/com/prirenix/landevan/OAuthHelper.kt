/*
 * Sends login and payment requests through the WeChat SDK from an Activity. initApi lazily creates
 * one shared IWXAPI, stores it in api and registers APP_ID. requestLogin and requestPay both call
 * initApi before using api!!. requestPay copies a server-issued order from PayUnifiedOrderData
 * into a PayReq, then signs it with calculateSign using the key that came in the same data.
 */
package com.prirenix.landevan

import android.app.Activity
import android.util.Log

import com.prirenix.MainApplication
import com.prirenix.landevan.bean.PayUnifiedOrderData
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.TreeMap

import platform.http.internal.Md5Utils
import platform.util.ToastUtils

object OAuthHelper {
    val APP_ID = "YOUR_WECHAT_APP_ID"
    val PACKAGE_NAME = "com.prirenix.app000005"
    val PARTNER_ID = "YOUR_WECHAT_PARTNER_ID"

    /**
     * Shared by every caller. It is set once by initApi and never cleared here.
     */
    var api: IWXAPI? = null

    fun initApi(activity: Activity) {
        if (api == null) {
            val context = MainApplication.instance
            val packageName = context.packageName
            // If the running app's package differs from PACKAGE_NAME, this throws on the first
            // login or pay call instead of registering the API.
            if(packageName != PACKAGE_NAME) {
                throw RuntimeException("package name is $packageName")
            }

            api = WXAPIFactory.createWXAPI(activity, APP_ID, true)
            api!!.registerApp(APP_ID)
        }
    }

    fun requestLogin(activity: Activity) {
        initApi(activity)

        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "wechat_sdk_prirenix"
        }

        api!!.sendReq(req)
    }

    fun requestPay(activity: Activity, data: PayUnifiedOrderData) {
        // Returns after the toast, before initApi, so a reply with no content never reaches the
        // SDK.
        if (data.content == null) {
            ToastUtils.show("支付失败")
            return
        }
        initApi(activity)

        val req = PayReq().apply {
            appId = APP_ID
            partnerId = PARTNER_ID
            prepayId = data.content.prepayId
            packageValue = data.content.fieldPackage
            nonceStr = data.content.nonceStr
            timeStamp = data.content.timeStamp.toString()
        }
        // Signed last, because calculateSign reads the fields already set on req.
        req.sign = calculateSign(req, data.content.key)

        api!!.sendReq(req)
    }

    // Sorted non-empty params joined as key=value with "&", then "&key=" appended, MD5 upper-cased.
    fun calculateSign(pay: PayReq, key: String): String {
        // The TreeMap orders keys alphabetically: appid, noncestr, package, partnerid, prepayid,
        // timestamp.
        val map = TreeMap<String, String>()
        map.put("appid", pay.appId)
        map.put("partnerid", pay.partnerId)
        map.put("prepayid", pay.prepayId)
        map.put("package", pay.packageValue)
        map.put("noncestr", pay.nonceStr)
        map.put("timestamp", pay.timeStamp)

        // Entries with empty values are skipped, so an empty nonceStr leaves "noncestr=" out of
        // the signed string altogether.
        val contact1 = map.entries.filter { it.value.isNotEmpty() }.joinToString(separator = "&") { it.key + "=" + it.value }
        Log.i(this.className, "contact: $contact1")

        val md5 = Md5Utils.encode(contact1 + "&key=" + key).uppercase()
        Log.i(this.className, "md5: $md5")
        return md5
    }
}
