/*
 * Registers the current user for push: pushBind sends the user id and a fixed device_type to
 * /push/bind, ignoring success and marking any failure handled.
 */
package com.prirenix.app000005.common

import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.api.ApiRequest

import java.util.HashMap

import kotlin.jvm.JvmStatic

import platform.http.responsehandler.SimpleJsonResponseHandler
import platform.http.result.FailedResult

object CommonAgent {

    @JvmStatic
    fun pushBind() {
        val params = HashMap<String, String>()
        params["userid"] = AccountManager.getInstance().userId
        params["device_type"] = "1"
        val handler = object : SimpleJsonResponseHandler() {
            override fun success() {}
            // Nothing is done on success; a failure is only flagged as handled through
            // setIsHandled.
            override fun failed(r: FailedResult?) {
                r!!.setIsHandled(true)
            }
        }
        ApiRequest("/push/bind").get(params, handler)
    }
}
