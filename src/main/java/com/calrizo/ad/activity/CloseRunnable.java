/*
 * A Runnable that only calls rewardUser on the activity it was built with; whoever posts it
 * decides when the reward is granted.
 */
package com.calrizo.ad.activity;

/**
 * Runs once the video has played its length (at most 30 s): the reward is earned, so the video
 * may be closed without losing it.
 */
class CloseRunnable implements Runnable {

    private final CalrizoRewardVodActivity activity;

    CloseRunnable(CalrizoRewardVodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rewardUser();
    }
}
