/*
 * Turns the app's notification broadcasts into navigation and analytics. An opened notification is
 * logged by push_id and brings HomeActivity forward when this app is not on top. It is then
 * counted in Umeng under a NAME derived from the schema's action and handed to PushRouter. A
 * received notification posts RefreshEvent on the default EventBus and gets the same logging with
 * receive names. isTopActivity decides whether the home screen must be launched.
 */
package com.prirenix.app000005.common.push

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.prirenix.app000005.HomeActivity
import com.prirenix.app000005.common.utils.Analytics
import com.prirenix.app000005.common.utils.Schema
import com.prirenix.app000005.personalcenter.event.RefreshEvent
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import java.util.HashMap

class SvenPushReceiver : BroadcastReceiver() {

    val logTag = "SvenPushReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        // An intent without extras gets an empty Bundle, so the getString calls below return their
        // defaults or null instead of failing.
        val bundle = intent.extras ?: Bundle()
        Log.d(logTag, "[SvenPushReceiver] onReceive - " + intent.action + ", extras: " + bundle?.getString("schema"))

        if ("sven.android.intent.NOTIFICATION_OPENED" == intent.action) {
            val pushId = bundle.getString("push_id", "")
            Analytics.logEvent("PUSH_OPENED", pushId)
            val schema = bundle.getString("schema")

            if(!isTopActivity(context)){
                val intent = Intent(context, HomeActivity::class.java)
                // NEW_TASK is needed because a receiver context is not an activity. CLEAR_TOP
                // drops any activities above an existing HomeActivity in its task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent)
            }

            val schemaUrl = Schema.parse(schema.orEmpty())
            val par = HashMap<String, String>()
            // Only the four listed actions add a NAME. Any other action, or a null parse result,
            // leaves par empty and the Umeng event is skipped. For example, book_detail gives
            // NAME=PUSH_BOOK_DETAIL_OPEN.
            when(schemaUrl?.actionName){
                "sys_msg" -> par.put("NAME", "PUSH_SYS_MSG_OPEN")
                "book_detail" -> par.put("NAME", "PUSH_BOOK_DETAIL_OPEN")
                "h5" -> par.put("NAME", "PUSH_H5_OPEN")
                "comment" -> par.put("NAME", "PUSH_COMMENT_OPEN")
            }
            if (par.size > 0) {
                MobclickAgent.onEvent(context, "PUSH", par)
            }
            PushRouter.route(context, schema)
        } else if ("sven.android.intent.NOTIFICATION_RECEIVED" == intent.action) {

            // Posted on every received notification, whatever its schema.
            EventBus.getDefault().post(RefreshEvent())
            val pushId = bundle.getString("push_id", "")
            Analytics.logEvent("PUSH_RECEIVED", pushId)

            val schema = bundle.getString("schema")
            val schemaUrl = Schema.parse(schema.orEmpty())
            val par = HashMap<String, String>()
            when(schemaUrl?.actionName){
                "sys_msg" -> par.put("NAME", "PUSH_SYS_MSG_RECEIVE")
                "book_detail" -> par.put("NAME", "PUSH_BOOK_DETAIL_RECEIVE")
                "h5" -> par.put("NAME", "PUSH_H5_RECEIVE")
                "comment" -> par.put("NAME", "PUSH_COMMENT_RECEIVE")
            }
            if (par.size > 0) {
                MobclickAgent.onEvent(context, "PUSH", par)
            }
        }
    }

    // True when the top activity of the running task belongs to this app's package.
    fun isTopActivity(context: Context):Boolean{
        val packageName = context.packageName
        val tasksInfo = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(1)
        var cmpNameTemp: String? = null
        if (tasksInfo != null && tasksInfo.size > 0) {
            cmpNameTemp = tasksInfo[0].topActivity.toString()
        }
        // This is a substring test: a component string such as {package/.HomeActivity} counts when
        // it contains the package name anywhere. No task, or no top activity, gives false.
        if (cmpNameTemp != null && cmpNameTemp.indexOf(packageName) != -1) {
            return true
        }
        return false
    }
}
