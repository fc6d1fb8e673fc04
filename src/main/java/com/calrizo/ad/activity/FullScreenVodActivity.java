/*
 * Full-screen video ad built on RewardVodActivity whose close button appears only after
 * closeCountdown seconds. The first progress callback schedules the reveal on a main-looper
 * handler. Ending playback or destroying the page hides the button and cancels the pending reveal.
 * A click closes the ad once the reward is verified and skips the video otherwise.
 */
package com.calrizo.ad.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.calrizo.core.listener.ClickHandler;
import com.calrizo.ui.ids.SkipIds;

public class FullScreenVodActivity extends RewardVodActivity {

    private Handler handler;
    /**
     * Makes sure only one reveal is posted even though onProgress fires repeatedly.
     */
    private boolean hideScheduled;
    private ImageView closeButton;

    public FullScreenVodActivity() {
        handler = new Handler(Looper.getMainLooper());
        hideScheduled = false;
    }

    private void scheduleHide() {
        // A countdown of 0 or less shows the button at once. Otherwise the delay is at least one
        // second: for example, a countdown of 5 gives 5000 ms and 0.5 would still give 1000 ms.
        if (closeCountdown <= 0) {
            setCloseButtonVisibility(View.VISIBLE);
            return;
        }
        if (isCompleted || hideScheduled) {
            return;
        }
        if (handler != null) {
            hideScheduled = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCloseButtonVisibility(View.VISIBLE);
                }
            }, Math.max(closeCountdown * 1000, 1000));
        }
    }

    /**
     * Drops every pending message and nulls the handler, so any later scheduleHide call posts
     * nothing.
     */
    private void cancelHide() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    @Override
    protected void initView() {
        super.initView();
        closeButton = findViewById(SkipIds.skipIcon);
        closeButton.setOnClickListener(new ClickHandler() {
            @Override
            public void onClicked(View v) {
                if (isRewardVerified) {
                    closeAd();
                } else {
                    skipVideo();
                }
            }
        });
    }

    @Override
    public void onProgress(long milliseconds) {
        super.onProgress(milliseconds);
        scheduleHide();
    }

    @Override
    protected void onDestroy() {
        cancelHide();
        super.onDestroy();
    }

    @Override
    protected synchronized void onPlayEnd(boolean isFinish) {
        setCloseButtonVisibility(View.GONE);
        cancelHide();
        super.onPlayEnd(isFinish);
    }

    private void setCloseButtonVisibility(int visibility) {
        if (closeButton != null) {
            closeButton.setVisibility(visibility);
        }
    }
}
