/*
 * Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), which no registry serves:
 * registration does nothing; the app's push receivers are reached by broadcasts.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
