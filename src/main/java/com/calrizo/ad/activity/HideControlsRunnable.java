/*
 * A Runnable that sets the activity's control visibility to GONE; the activity decides when to
 * post or cancel it.
 */
package com.calrizo.ad.activity;

import android.view.View;

/**
 * Hides the loading indicator when the video has not started rendering in time.
 */
class HideControlsRunnable implements Runnable {

    private final CalrizoRewardVodActivity activity;

    HideControlsRunnable(CalrizoRewardVodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setControlVisibility(View.GONE);
    }
}
