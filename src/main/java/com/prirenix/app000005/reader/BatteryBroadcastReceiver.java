/*
 * Receives battery-change broadcasts and turns their level and scale extras into the fraction that
 * the reader reads from the level field.
 */
package com.prirenix.app000005.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery charge, as a fraction from 0 to 1, for the reader's page footer.
 */
class BatteryBroadcastReceiver extends BroadcastReceiver {
    /**
     * Full until the first broadcast arrives.
     */
    float level = 1f;

    @Override
    public void onReceive(Context context, Intent intent) {
        int charge = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras come back as -1 and a zero scale would divide by zero, so such broadcasts
        // keep the last level. For example, level 45 of scale 100 gives 0.45.
        if (charge >= 0 && scale > 0) {
            level = (float) charge / scale;
        }
    }
}
