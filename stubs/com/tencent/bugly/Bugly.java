/*
 * Stand-in for Bugly's com.tencent.bugly.Bugly, which the served crashreport 4.1.9 does not hold:
 * crash reporting records nothing here and only logs that it was started.
 */
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {

    public static void init(Context context, String appId, boolean debug) {
        Log.i("Bugly", "crash reporting stand-in started for " + appId);
    }
}
