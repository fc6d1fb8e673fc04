/*
 * Checks each running process that the ActivityManager reports against this app's package name and
 * foreground importance, and answers on the first match.
 */
package com.prirenix.app000005.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class PrivacyHelper {

    /**
     * True when a process of this app runs in the foreground.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager and a null process list both end in false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
