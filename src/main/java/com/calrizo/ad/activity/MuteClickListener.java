/*
 * Flips the mute flag on the activity's video view and then asks the activity to refresh its icon
 * and trackers.
 */
package com.calrizo.ad.activity;

import android.view.View;

import com.calrizo.core.media.VideoPlayerView;

/**
 * The mute icon toggles the sound, then the icon and the mute trackers follow.
 */
class MuteClickListener implements View.OnClickListener {

    private final CalrizoRewardVodActivity activity;

    MuteClickListener(CalrizoRewardVodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoPlayerView videoView = activity.videoView;
        // Before the video view exists, the tap does nothing.
        if (videoView != null) {
            // setMute stores the flag even before the player is prepared, and onPrepared applies
            // it then.
            videoView.setMute(!videoView.isMute());
            activity.updateMuteState();
        }
    }
}
