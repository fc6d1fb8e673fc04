/*
 * Adds a skip button to the reward video screen. initViews wires the button to the skip dialog and
 * schedules its reveal on a main-looper handler. finishVideo and onDestroy clear that handler, so
 * a pending reveal cannot show the button after the video has ended or the screen has gone.
 */
package com.calrizo.ad.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.calrizo.core.listener.ClickHandler;
import com.calrizo.ui.ids.SkipIds;

/**
 * The full-screen reward video: a skip button shows after skipTime seconds and asks before
 * skipping, until the reward is given. It goes away when the video ends.
 */
public class CalrizoFullScreenVodActivity extends CalrizoRewardVodActivity {

    private final Handler skipHandler = new Handler(Looper.getMainLooper());
    private View skipButton;

    @Override
    protected void initViews() {
        super.initViews();
        skipButton = findViewById(SkipIds.skipIcon);
        skipButton.setOnClickListener(new ClickHandler() {
            @Override
            public void onClicked(View v) {
                showSkipDialog();
            }
        });
        // A negative skipTime counts as zero, so the button shows at once; a skipTime of 5 gives a
        // 5000 ms delay.
        skipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                skipButton.setVisibility(View.VISIBLE);
            }
        }, Math.max(skipTime, 0) * 1000L);
    }

    @Override
    protected synchronized void finishVideo(boolean playComplete) {
        skipHandler.removeCallbacksAndMessages(null);
        skipButton.setVisibility(View.GONE);
        super.finishVideo(playComplete);
    }

    @Override
    protected void onDestroy() {
        skipHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
