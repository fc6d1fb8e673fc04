/*
 * Keeps the night mode in preferences and applies it at once. setNightMode tints the status bar
 * mask of every open BaseActivity that has one, then posts NightModeChangeEvent so that screens
 * with their own dark look can update.
 */
package com.prirenix.app000005.common.utils;

import android.app.Activity;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.common.uibase.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * The app-wide night mode: the reader's setting, shown as a dark mask over every open screen.
 */
public class ActivityTasks {

    /** The reader stores its night mode under the same key. */
    private static final String NIGHT_MODE_KEY = "READER_NIGHT_MODE";

    public static boolean isNightMode() {
        return PreferenceUtils.getBoolean(NIGHT_MODE_KEY, false);
    }

    public static void setNightMode(boolean nightMode) {
        PreferenceUtils.putBoolean(NIGHT_MODE_KEY, nightMode);
        for (Activity activity : ActivityStack.getStack()) {
            // Activities without a mask, or not based on BaseActivity, are skipped here; they
            // learn of the change only from the event.
            if (activity instanceof BaseActivity && ((BaseActivity) activity).statusBarMask != null) {
                ((BaseActivity) activity).statusBarMask.setBackgroundColor(activity.getResources()
                        .getColor(nightMode ? R.color.t_66000000 : R.color.t_00000000));
            }
        }
        EventBus.getDefault().post(new NightModeChangeEvent(nightMode));
    }
}
