/*
 * Calls the activity's skipVideo whichever dialog button it is attached to; the dialog and which
 * arguments are not looked at.
 */
package com.calrizo.ad.activity;

import android.content.DialogInterface;

/**
 * "是" in the skip dialog skips the video without the reward.
 */
class SkipConfirmListener implements DialogInterface.OnClickListener {

    private final CalrizoRewardVodActivity activity;

    SkipConfirmListener(CalrizoRewardVodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.skipVideo();
    }
}
