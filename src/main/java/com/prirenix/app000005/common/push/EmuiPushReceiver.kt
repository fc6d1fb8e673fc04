/*
 * Receives HMS push callbacks. A new token is logged, announced in-process by an action.updateUI
 * broadcast, stored in PushTokenStore and then synced. Pass-through payloads are only decoded and
 * logged. Notification taps dismiss the tapped notification and are recorded in Analytics, and
 * connection-state changes go out on the same broadcast action. The type extra tells the two
 * broadcasts apart: 1 carries token, 2 carries pushState.
 */
package com.prirenix.app000005.common.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.huawei.hms.support.api.push.PushReceiver
import com.prirenix.app000005.common.PushTokenStore
import com.prirenix.app000005.common.PushTokenSync
import com.prirenix.app000005.common.utils.Analytics

class EmuiPushReceiver : PushReceiver() {

    val logTag = "HuaweiPushRevicer"
    val actionUpdateUi = "action.updateUI"

    override fun onToken(context: Context, token: String, extras: Bundle?) {
        val belongId = extras!!.getString("belongId")
        Log.i(logTag, "belongId为:${belongId!!}")
        Log.i(logTag, "Token为:$token")
        val intent = Intent()
            .setAction(actionUpdateUi)
            .putExtra("type", 1)
            .putExtra("token", token)
        context.sendBroadcast(intent)
        // The token is stored before sync() is called, so PushTokenStore already holds the new
        // value during that call.
        PushTokenStore.token = token
        PushTokenSync.sync()
    }

    override fun onPushMsg(context: Context, msg: ByteArray, bundle: Bundle): Boolean {
        try {
            val content = String(msg, Charsets.UTF_8)
            Log.i(logTag, "收到PUSH透传消息,消息内容为:$content")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns false for every message, whether or not decoding succeeded.
        return false
    }

    override fun onEvent(context: Context?, event: Event?, extras: Bundle?) {
        if (Event.NOTIFICATION_OPENED == event || Event.NOTIFICATION_CLICK_BTN == event) {
            // 0 is both the default for a missing key and the value that skips the cancel below.
            val notifyId = extras!!.getInt("pushNotifyId", 0)
            Log.i(logTag, "收到通知栏消息点击事件,notifyId:$notifyId")
            if (0 != notifyId) {
                val notificationManager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(notifyId)    //取消通知
            }
        }
        // Runs for every event type, not only the click events above, so each event reaches
        // Analytics before super handles it.
        val pushNotifyId = extras!!.getString("pushNotifyId")
        Analytics.logEvent("HUAWEI_PUSH_RECEIVE", pushNotifyId)
        super.onEvent(context, event, extras)
    }

    override fun onPushState(context: Context?, pushState: Boolean) {
        Log.i("TAG", "Push连接状态为:" + pushState)
        val intent = Intent()
            .setAction(actionUpdateUi)
            .putExtra("type", 2)
            .putExtra("pushState", pushState)
        context!!.sendBroadcast(intent)
    }
}
