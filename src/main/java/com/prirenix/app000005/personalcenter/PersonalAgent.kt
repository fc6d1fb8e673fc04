/*
 * Wraps account and user-center server endpoints as one-call helpers. Each method builds an
 * ApiRequest for a fixed path, fills a string-to-string map of parameters, and sends it by POST or
 * GET. The reply goes only to the ResponseHandler or RequestCallback the caller passes in. No
 * state is kept between calls, so the methods can be called in any order. Numeric arguments become
 * decimal strings because the map holds only strings.
 */
package com.prirenix.app000005.personalcenter

import com.prirenix.app000005.common.api.ApiRequest

import java.util.HashMap

import kotlin.jvm.JvmStatic

import platform.http.callback.RequestCallback
import platform.http.responsehandler.ResponseHandler

object PersonalAgent {
        @JvmStatic
        fun postLoginByPhone(phone:String,pwd:String,handler: ResponseHandler) {
            val request = ApiRequest("/v2/user/phone_login")
            val params = HashMap<String,String>()
            params.put("phone",phone)
            params.put("password",pwd)
            // The phone and password travel as POST parameters, and the server's answer is
            // delivered to handler.
            request.post(params, handler)
        }

        /**
         * Logs in with the phone number and the SMS code that sendSMSForForget had sent to it.
         */
        @JvmStatic
        fun postLoginByQuick(phone:String,code:String,callback: RequestCallback) {
            val request = ApiRequest("/v2/user/quick_login")
            val params = HashMap<String,String>()
            params.put("phone",phone)
            params.put("code",code)
            // Unlike its neighbours, this method reports through a RequestCallback rather than a
            // ResponseHandler.
            request.post(params, callback)
        }

        @JvmStatic
        fun postForgetPwd(phone:String,code:String,pwd:String,handler: ResponseHandler) {
            // The phone, the new password and the SMS code all go together in a single POST.
            val request = ApiRequest("/v2/user/do_password_reminder")
            val params = HashMap<String,String>()
            params.put("phone",phone)
            params.put("password",pwd)
            params.put("code",code)
            request.post(params, handler)
        }

        @JvmStatic
        fun sendSMSForForget(phone:String,handler: ResponseHandler) {
            val request = ApiRequest("/Sms/send_sms")
            val params = HashMap<String,String>()
            params.put("phone",phone)
            // Both SMS methods share this path, and only the type value tells them apart: "2"
            // here, "1" in sendSMSForBindPhone.
            params.put("type","2")
            request.post(params, handler)
        }

        @JvmStatic
        fun sendSMSForBindPhone(phone:String,handler: ResponseHandler) {
            val request = ApiRequest("/Sms/send_sms")
            val params = HashMap<String,String>()
            params.put("phone",phone)
            // The value "1" is what separates this request from sendSMSForForget's "2" on the same
            // endpoint.
            params.put("type","1")
            request.post(params, handler)
        }

        @JvmStatic
        fun getPayListInfo(handler: ResponseHandler) {
            val request = ApiRequest("/Usercenter/payinfo")
            // The map is left empty, so the GET carries no parameters.
            val params = HashMap<String,String>()
            request.get(params, handler)
        }

        @JvmStatic
        fun getFinancialRecord(financial_type: Int, type: String, last_id: Long, handler: ResponseHandler) {
            val request = ApiRequest("/Usercenter/financialrecord")
            val params = HashMap<String, String>()
            params.put("financial_type", financial_type.toString())
            params.put("type", type)
            // The Long page cursor is sent as decimal text, so 1234L becomes "1234".
            params.put("last_id", last_id.toString())
            request.get(params, handler)
        }

        @JvmStatic
        fun getPurchaseHistory(type: String, last_id: Long, handler: ResponseHandler) {
            val request = ApiRequest("/Usercenter/consumptionrecord")
            val params = HashMap<String, String>()
            params.put("type", type)
            // The paging cursor is converted the same way as in getFinancialRecord.
            params.put("last_id", last_id.toString())
            request.get(params, handler)
        }

        /**
         * The user's novels with update reminders, and the sign-in reminder; paged by the last
         * item's id.
         */
        @JvmStatic
        fun getPushSet(userId: String, type: String, lastId: String, handler: ResponseHandler) {
            val request = ApiRequest("/remind/lists")
            val params = HashMap<String, String>()
            params.put("userid", userId)
            params.put("type", type)
            // lastId is already a String and is passed through unchanged.
            params.put("last_id", lastId)
            request.get(params, handler)
        }

        /**
         * Turns the daily sign-in reminder on (1) or off (0).
         */
        @JvmStatic
        fun sendSignPushNotif(userId: String, status: Int, handler: ResponseHandler) {
            val request = ApiRequest("/sign/remind")
            val params = HashMap<String, String>()
            params.put("userid", userId)
            // The Int status is sent as text, so 1 becomes "1".
            params.put("status", status.toString())
            request.post(params, handler)
        }

        @JvmStatic
        fun postFeedback(text:String,contact:String,handler: ResponseHandler) {
            val request = ApiRequest("/user/recommend")
            val params = HashMap<String,String>()
            // The feedback text is sent under the key "content", not "text".
            params.put("content",text)
            params.put("contact",contact)
            request.post(params, handler)
        }
}
