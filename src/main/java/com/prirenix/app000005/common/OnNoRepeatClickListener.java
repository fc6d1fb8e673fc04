/*
 * Subclasses put their action in onNoRepeatClick, and onClick gates it on the time since the last
 * accepted tap. Each listener instance keeps its own clock, so two views with separate listeners
 * do not block each other.
 */
package com.prirenix.app000005.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops taps coming within 500 ms of the last one it handled, so a double
 * tap opens a screen or sends a request once.
 */
public abstract class OnNoRepeatClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    /**
     * Starts one interval back so the first tap passes even while elapsedRealtime is below 500: 0
     * - (-500) = 500.
     */
    private long lastClickTime = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onNoRepeatClick(v);
        }
    }

    public abstract void onNoRepeatClick(View v);
}
