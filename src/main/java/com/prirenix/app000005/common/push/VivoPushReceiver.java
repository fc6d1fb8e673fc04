/*
 * Receives vivo push SDK callbacks: the registration id is passed to PushRegIdHandler.handleRegId,
 * while notification clicks are ignored.
 */
package com.prirenix.app000005.common.push;

import android.content.Context;

import com.prirenix.app000005.common.PushRegIdHandler;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

//vivo Receiver
public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, com.vivo.push.model.UPSNotificationMessage message) {
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        PushRegIdHandler.handleRegId(regId);
    }
}
