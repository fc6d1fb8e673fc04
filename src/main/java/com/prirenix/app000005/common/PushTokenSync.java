/*
 * A single entry point that push receivers share to start the bind request.
 */
package com.prirenix.app000005.common;

/**
 * Tells the server that this device takes pushes for the current user (/push/bind).
 */
public class PushTokenSync {
    public static void sync() {
        CommonAgent.pushBind();
    }
}
