/*
 * Forwards a tap to the activity's static performAdClick with the tapped view;
 * DownloadClickListener reuses this for the end dialog's action button.
 */
package com.calrizo.ad.activity;

import android.view.View;

/**
 * A tap on the ad card reports an ad click.
 */
class AdClickListener implements View.OnClickListener {

    private final CalrizoRewardVodActivity activity;

    AdClickListener(CalrizoRewardVodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CalrizoRewardVodActivity.performAdClick(activity, v);
    }
}
