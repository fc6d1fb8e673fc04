// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which is not served: nothing registers
// with a push server; the receiver is reached by broadcasts carrying a message in the extra "message".
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a broadcast message to the callback its action names: ACTION_RECEIVE_MESSAGE a pass-through
 * message or a clicked notification, ACTION_MESSAGE_ARRIVED a shown notification, ACTION_COMMAND the
 * result of a command (a "register" result also goes to onReceiveRegisterResult).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_COMMAND = "com.xiaomi.mipush.COMMAND_RESULT";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object extra = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (extra instanceof MiPushCommandMessage && ACTION_COMMAND.equals(intent.getAction())) {
            MiPushCommandMessage command = (MiPushCommandMessage) extra;
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        } else if (extra instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) extra;
            if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
                onNotificationMessageArrived(context, message);
            } else if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
                if (message.isPassThrough()) {
                    onReceivePassThroughMessage(context, message);
                } else {
                    onNotificationMessageClicked(context, message);
                }
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
