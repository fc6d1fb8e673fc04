/*
 * Handles a view intent whose data URI carries schema and msg_id query parameters. The activity
 * closes itself at once and relaunches HomeActivity when the task was not started by another
 * activity of this app. It then routes the schema through PushRouter and reports the open, with
 * the action-based NAME and PUSH_ID, to an Analytics event chosen by the detected system. Intents
 * without ACTION_VIEW or a data URI do nothing beyond closing.
 */
package com.prirenix.app000005.common.push

import android.content.Context
import android.content.Intent
import android.app.ActivityManager
import android.os.Bundle
import com.prirenix.app000005.HomeActivity
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.Analytics
import com.prirenix.app000005.common.utils.Schema
import platform.push.util.SystemUtiles
import java.util.HashMap

class ThirdPushActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() only marks the activity to close, so the rest of onCreate still runs and the
        // activity never stays on screen.
        finish()

        val intent = intent
        val action = intent.action

        if (Intent.ACTION_VIEW == action) {

            val uri = intent.data
            if (uri != null) {

                finish()

                if(!isTopActivity(this)){
                    val intent = Intent(this, HomeActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
                val schema = uri.getQueryParameter("schema")
                val msgId = uri.getQueryParameter("msg_id")

                val par = HashMap<String, String>()
                val schemaUrl = Schema.parse(schema.orEmpty())
                when(schemaUrl?.actionName){
                    "sys_msg" -> par.put("NAME", "PUSH_SYS_MSG_OPEN")
                    "book_detail" -> par.put("NAME", "PUSH_BOOK_DETAIL_OPEN")
                    "h5" -> par.put("NAME", "PUSH_H5_OPEN")
                    "comment" -> par.put("NAME", "PUSH_COMMENT_OPEN")
                }
                // This is added after the switch, so PUSH_ID is present even when par has no NAME.
                par.put("PUSH_ID", msgId.toString())
                PushRouter.route(this, schema)
                // Only one of the three events is sent, checked in this order. On any other system
                // the open is routed but not reported.
                if (SystemUtiles.isMIUI()) {
                    Analytics.logEventWithParams("XIAOMI_PUSH_OPEN", par)
                } else if (SystemUtiles.isEMUI()) {
                    Analytics.logEventWithParams("HUAWEI_PUSH_OPEN", par)
                } else if (SystemUtiles.isFLYME()) {
                    Analytics.logEventWithParams("MEIZU_PUSH_OPEN", par)
                }

            }
        }
    }

    // True when the running task was started by another activity of this app's package.
    fun isTopActivity(context: Context):Boolean{
        val packageName = context.packageName
        val tasksInfo = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(1)
        var cmpNameTemp: String? = null
        if (tasksInfo != null && tasksInfo.size > 0) {
            val baseActivity = tasksInfo[0].baseActivity
            // When this activity is itself the task's base, as when it starts a fresh task,
            // cmpNameTemp stays null and the result is false, so onCreate launches HomeActivity.
            if (baseActivity != null && baseActivity.className != context.javaClass.name) {
                cmpNameTemp = baseActivity.toString()
            }
        }
        if (cmpNameTemp != null && cmpNameTemp.indexOf(packageName) != -1) {
            return true
        }
        return false
    }
}
