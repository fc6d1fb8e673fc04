/*
 * Dismisses the activity's dialog and then finishes the activity, so one tap on the close icon
 * ends both the end card and the screen.
 */
package com.calrizo.ad.activity;

import android.view.View;

/**
 * The end dialog's close icon closes the dialog and the screen.
 */
class CloseClickListener implements View.OnClickListener {

    private final CalrizoRewardVodActivity activity;

    CloseClickListener(CalrizoRewardVodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.finish();
    }
}
