/*
 * The id is stored before the bind request is made, and every new id brings a new bind.
 */
package com.prirenix.app000005.common;

/**
 * Keeps a registration id a push receiver got and binds the device for pushes.
 */
public class PushRegIdHandler {
    public static void handleRegId(String regId) {
        PushTokenStore.regId = regId;
        PushTokenSync.sync();
    }
}
