// Stand-in for the vivo push SDK (com.vivo.push), which is not served: nothing registers with a
// push server; the receiver is reached by broadcasts.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * A broadcast of ACTION_RECEIVE carrying "regId" delivers a registration id; one carrying
 * "notification" (an UPSNotificationMessage) a clicked notification.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        if (intent.hasExtra("regId")) {
            onReceiveRegId(context, intent.getStringExtra("regId"));
        }
        if (intent.getSerializableExtra("notification") instanceof UPSNotificationMessage) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) intent.getSerializableExtra("notification"));
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
