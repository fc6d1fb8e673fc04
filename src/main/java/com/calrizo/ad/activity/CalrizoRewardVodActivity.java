/*
 * Plays a reward video ad full screen, then shows a closing reward dialog. launch() packs the ad's
 * parameters into intent extras, and onCreate reads them back, fetches the cached RewardAd by key
 * and builds the player, in that order because initViews uses the values read. Player callbacks
 * arrive through VideoPlayerListener and are forwarded as tracker reports and RewardAd callbacks.
 * Playback ends through finishVideo() on completion, countdown expiry or skip, and errors end the
 * activity directly. The flags videoEnded, rewardGiven and exposureReported make the end handling,
 * the reward and the exposure callback run at most once each.
 */
package com.calrizo.ad.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrizo.R;
import com.calrizo.SdkContext;
import com.calrizo.base.ad.RewardAd;
import com.calrizo.core.media.VideoPlayerView;
import com.calrizo.core.media.dialog.RewardDialog;
import com.calrizo.impl.ad.NativeRewardAd;
import com.calrizo.impl.cache.AdCacheManager;
import com.calrizo.config.ImageLoader;

public class CalrizoRewardVodActivity extends FragmentActivity implements VideoPlayerView.VideoPlayerListener {

    /**
     * Looked up in AdCacheManager by the AD_KEY extra; when nothing is cached this stays null and
     * every RewardAd callback below is skipped. Cleared in onDestroy.
     */
    protected RewardAd rewardAd;
    /**
     * Set only when the ad's native object is a NativeRewardAd; when null, all tracker reports are
     * skipped and the button shows the details text.
     */
    NativeRewardAd nativeRewardAd;
    /**
     * Last position from onVideoPosition, in milliseconds (onVideoProgress divides by 1000 for
     * seconds); passed to the mute and completion reports.
     */
    int position;
    private String videoUrl, title, desc, imageUrl;
    private String adTarget2, adSource;
    protected int skipTime;
    protected boolean fullScreenVod, videoEnded;
    boolean loaded;
    /**
     * rewardGiven also decides whether skipping asks for confirmation; exposureReported keeps
     * onAdExposure to one call if the player prepares again.
     */
    private boolean muted, rewardGiven, exposureReported;
    private RelativeLayout parentLayout, adContent;
    VideoPlayerView videoView;
    private ImageView muteButton;
    protected TextView countDownText;
    private TextView adTarget, adSourceView;
    private View progressBar;
    private RewardDialog rewardDialog;
    private AlertDialog skipDialog;
    /**
     * Both handlers post to the main thread; each is set to null during destruction, after which
     * the methods that post to it do nothing.
     */
    private Handler hideHandler = new Handler(Looper.getMainLooper());
    private Handler closeHandler = new Handler(Looper.getMainLooper());

    private void releaseVideo() {
        if (videoView != null) {
            videoView.release();
        }
    }

    final void dismissDialog() {
        if (rewardDialog != null) {
            rewardDialog.dismiss();
            rewardDialog = null;
        }
    }

    private String getButtonText() {
        // Download-style text when the native ad carries download info, otherwise details text;
        // used for both the action label and the reward dialog button.
        return (nativeRewardAd != null && nativeRewardAd.getDownloadInfo() != null) ? "立即下载" : "查看详情";
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        String key = intent.getStringExtra("AD_KEY");
        videoUrl = intent.getStringExtra("VIDEO_URL");
        title = intent.getStringExtra("TITLE");
        desc = intent.getStringExtra("DESC");
        imageUrl = intent.getStringExtra("IMAGE_URL");
        skipTime = intent.getIntExtra("SKIP_TIME", 0);
        fullScreenVod = intent.getBooleanExtra("IS_FULL_SCREEN_VOD", false);
        muted = intent.getBooleanExtra("IS_MUTE", false);
        adTarget2 = intent.getStringExtra("AD_TARGET");
        adSource = intent.getStringExtra("AD_SOURCE");
        rewardAd = AdCacheManager.getInstance().getRewardAd(key);
        // Any other native ad type leaves nativeRewardAd null, so tracking is off but the video
        // still plays.
        if (rewardAd != null && rewardAd.getAdmNativeRewardAd() != null && rewardAd.getAdmNativeRewardAd() instanceof NativeRewardAd) {
            nativeRewardAd = (NativeRewardAd) rewardAd.getAdmNativeRewardAd();
        }
    }

    private void setListeners() {
        videoView.setCalrizoVideoListener(this);
        muteButton.setOnClickListener(new MuteClickListener(this));
        adContent.setOnClickListener(new AdClickListener(this));
    }

    private void startHideTimer() {
        if (hideHandler != null) {
            // removeCallbacksAndMessages(null) clears every pending callback on this handler, so
            // only one hide runnable is pending and it fires 20000 ms after the latest call.
            cancelHideTimer(false);
            hideHandler.postDelayed(new HideControlsRunnable(this), 20000);
        }
    }

    final void rewardUser() {
        if (rewardAd != null && !rewardGiven) {
            // Flag is set before the callback, so a re-entrant call cannot reward twice.
            rewardGiven = true;
            rewardAd.onAdReward();
        }
    }

    private void updateVideoLayout() {
        if (videoView != null) {
            RelativeLayout.LayoutParams params;
            // Landscape fills the height and lets width wrap; portrait fills the width. This class
            // returns false from isLandscape, so it takes the portrait branch.
            if (isLandscape()) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(params);
        }
    }

    private void showRewardDialog() {
        // Dismissing both dialogs first leaves only the new reward dialog on screen, even if a
        // skip confirmation was open.
        dismissDialog();
        dismissSkipDialog();
        rewardDialog = new RewardDialog(this, imageUrl, title, desc, getButtonText(), nativeRewardAd == null ? null : nativeRewardAd.getAppDetails(), adSource, new DownloadClickListener(this), new CloseClickListener(this));
        // The dialog cannot be cancelled by touch or back, so it closes only through its own close
        // or download listeners.
        rewardDialog.setCanceledOnTouchOutside(false);
        rewardDialog.setCancelable(false);
        rewardDialog.show();
        if (nativeRewardAd != null) {
            // Hands the dialog's touch view to the native ad once the dialog is shown.
            nativeRewardAd.readyTouch(rewardDialog.getTouchView());
        }
    }

    @Override
    public void onVideoClick() {
        if (nativeRewardAd != null && nativeRewardAd.getTracker() != null) {
            nativeRewardAd.getTracker().reportVideoClick(nativeRewardAd.getVideoClickTrackers());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; a failure here is only logged
        // and the layout is still set.
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.calrizo_activity_reward_vod);
        readIntentExtras();
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        dismissSkipDialog();
        // Passing true drops the hide handler, so a later startHideTimer call becomes a no-op.
        cancelHideTimer(true);
        if (parentLayout != null) {
            parentLayout.removeAllViews();
        }
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        if (closeHandler != null) {
            // Removes a pending close runnable so it cannot run on a destroyed activity.
            closeHandler.removeCallbacksAndMessages(null);
            closeHandler = null;
        }
        rewardAd = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onVideoError() {
        if (nativeRewardAd != null && nativeRewardAd.getTracker() != null) {
            nativeRewardAd.getTracker().reportVideoError(nativeRewardAd.getVideoErrorTrackers());
        }
        // Errors notify onVideoError and finish without the reward dialog or any reward.
        if (rewardAd != null) {
            rewardAd.onVideoError();
        }
        cancelHideTimer(true);
        finish();
    }

    @Override
    public boolean onVideoInfoChanged(int what, int extra) {
        // Rendering started or track lagging: hide the loading indicator; buffering: show it and restart the timer
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
            setControlVisibility(View.GONE);
            cancelHideTimer(false);
            return true;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setControlVisibility(View.VISIBLE);
            startHideTimer();
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onVideoPosition(int pos, int duration) {
        position = pos;
        onVideoProgress(pos, duration);
        // Only the highest quartile crossed is reported on each update. Example: pos 6000,
        // duration 10000 gives p = 0.6, so only the midpoint is reported, and it is reported again
        // on each later update below 0.75.
        if (pos > 0 && duration > 0 && nativeRewardAd != null && nativeRewardAd.getTracker() != null) {
            float p = (float) pos / duration;
            if (p >= 0.75f) {
                nativeRewardAd.getTracker().reportThirdQuartile(nativeRewardAd.getThirdQuartileTrackers(), pos);
            } else if (p >= 0.5f) {
                nativeRewardAd.getTracker().reportMidpoint(nativeRewardAd.getMidpointTrackers(), pos);
            } else if (p >= 0.25f) {
                nativeRewardAd.getTracker().reportFirstQuartile(nativeRewardAd.getFirstQuartileTrackers(), pos);
            }
        }
    }

    @Override
    public void onVideoPrepared(long duration) {
        cancelHideTimer(false);
        // Close delay is capped at 30000 ms: a 45000 ms video posts after 30000 ms, a 12000 ms
        // video after 12000 ms.
        startCloseTimer(duration);
        setControlVisibility(View.GONE);
        // The long duration is cast to int for the countdown; it shows only if the player already
        // reports playing.
        onVideoProgress(0, (int) duration);
        if (videoView != null) {
            // The IS_MUTE extra is applied here, once the player is prepared.
            videoView.setMute(muted);
        }
        if (adContent != null && nativeRewardAd != null && nativeRewardAd.getTracker() != null) {
            nativeRewardAd.getTracker().reportExposure(adContent, nativeRewardAd);
        }
        // The tracker exposure report above is not guarded, but the RewardAd exposure callback
        // runs only once.
        if (rewardAd != null && !exposureReported) {
            exposureReported = true;
            rewardAd.onAdExposure();
        }
        if (nativeRewardAd != null && nativeRewardAd.getTracker() != null) {
            nativeRewardAd.getTracker().reportVideoStart(nativeRewardAd.getVideoStartTrackers());
        }
    }

    @Override
    public void onVideoComplete(int currentPosition) {
        finishVideo(true);
    }

    @Override
    public void onVideoPlay(int currentPosition) {
        if (nativeRewardAd != null && nativeRewardAd.getTracker() != null) {
            nativeRewardAd.getTracker().reportVideoPlay(nativeRewardAd.getVideoPlayTrackers());
        }
    }

    @Override
    public void onVideoPause(int currentPosition) {
        if (nativeRewardAd != null && nativeRewardAd.getTracker() != null) {
            nativeRewardAd.getTracker().reportVideoPause(nativeRewardAd.getVideoPauseTrackers());
        }
    }

    @Override
    public void onBackPressed() {

    }

    protected boolean isLandscape() {
        return false;
    }

    public static void launch(Context context, String key, String videoUrl, String title, String desc, String imageUrl, boolean isLandscape, boolean fullScreenVod, int skipTime, boolean isMute, String adTarget, String adSource) {
        // The full-screen flag selects a full-screen subclass, and the landscape flag which one.
        Intent intent = new Intent(context, !fullScreenVod ? CalrizoRewardVodActivity.class : isLandscape ? CalrizoLandscapeFullScreenVodActivity.class : CalrizoFullScreenVodActivity.class);
        intent.putExtra("AD_KEY", key);
        intent.putExtra("VIDEO_URL", videoUrl);
        intent.putExtra("TITLE", title);
        intent.putExtra("DESC", desc);
        intent.putExtra("IMAGE_URL", imageUrl);
        intent.putExtra("SKIP_TIME", skipTime);
        intent.putExtra("IS_FULL_SCREEN_VOD", fullScreenVod);
        intent.putExtra("IS_MUTE", isMute);
        intent.putExtra("AD_TARGET", adTarget);
        intent.putExtra("AD_SOURCE", adSource);
        // NEW_TASK lets a non-Activity context, such as an application context, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void updateCountDown(int seconds) {
        if (countDownText != null) {
            // Example: 5 shows "5s".
            countDownText.setText(seconds + "s");
        }
    }

    private void hideControls() {
        // The catch covers a call made before initViews has found these views.
        try {
            progressBar.setVisibility(View.GONE);
            adContent.setVisibility(View.GONE);
            countDownText.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissSkipDialog() {
        if (skipDialog != null) {
            skipDialog.dismiss();
            skipDialog = null;
        }
    }

    protected void showSkipDialog() {
        try {
            // Once the reward is granted, skipping needs no confirmation.
            if (!rewardGiven) {
                dismissSkipDialog();
                // The negative button has no listener, so "no" only closes the dialog and playback
                // goes on.
                skipDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
                        .setMessage("跳过将无法获得奖励，是否继续?")
                        .setPositiveButton("是", new SkipConfirmListener(this))
                        .setNegativeButton("否", null)
                        .create();
                skipDialog.show();
            } else {
                skipVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelHideTimer(boolean isDestroy) {
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
            if (isDestroy) {
                hideHandler = null;
            }
        }
    }

    final void updateMuteState() {
        if (videoView != null && muteButton != null) {
            // Reads the player's own state rather than the muted field, so the icon and the mute
            // or unmute report follow the actual toggle; the report carries the last known
            // position.
            boolean isMute = videoView.isMute();
            muteButton.setImageResource(isMute ? R.drawable.calrizo_reward_mute : R.drawable.calrizo_reward_voice);
            if (nativeRewardAd != null && nativeRewardAd.getTracker() != null) {
                if (isMute) {
                    nativeRewardAd.getTracker().reportMute(nativeRewardAd.getMuteTrackers(), position);
                } else {
                    nativeRewardAd.getTracker().reportUnmute(nativeRewardAd.getUnmuteTrackers(), position);
                }
            }
        }
    }

    protected void skipVideo() {
        if (rewardAd != null) {
            // A skip notifies onVideoSkip and ends with playComplete false: no completion reports
            // and no reward, but the reward dialog still appears.
            rewardAd.onVideoSkip();
        }
        finishVideo(false);
    }

    // Lets the ad content click listener report a click
    static void performAdClick(CalrizoRewardVodActivity activity, View view) {
        activity.onAdClicked(view);
    }

    protected void initViews() {
        parentLayout = findViewById(R.id.calrizo_library_rl_parent);
        countDownText = findViewById(R.id.calrizo_library_tv_count_down);
        muteButton = findViewById(R.id.calrizo_library_iv_mute);
        ImageView imageView = findViewById(R.id.calrizo_library_iv_image);
        TextView textTitle = findViewById(R.id.calrizo_library_tv_title);
        TextView textDesc = findViewById(R.id.calrizo_library_tv_desc);
        TextView textAction = findViewById(R.id.calrizo_library_tv_action);
        progressBar = findViewById(R.id.calrizo_library_progress_bar);
        adContent = findViewById(R.id.calrizo_library_rl_ad_content);
        adTarget = findViewById(R.id.calrizo_library_tv_ad_target);
        adSourceView = findViewById(R.id.calrizo_library_tv_ad_source);
        // title, desc and the ad extras must already be read; onCreate calls readIntentExtras
        // first.
        textTitle.setText(title);
        textDesc.setText(desc);
        textAction.setText(getButtonText());
        adTarget.setText(adTarget2);
        if (!TextUtils.isEmpty(adSource)) {
            adSourceView.setText(adSource);
            adSourceView.setVisibility(View.VISIBLE);
        }
        // Added at child index 0 so the player is drawn beneath the overlay views already in the
        // parent layout.
        videoView = new VideoPlayerView(this, videoUrl, false, false, true);
        updateVideoLayout();
        parentLayout.addView(videoView, 0);
        ImageLoader imageLoader = SdkContext.getInstance().getImageLoader();
        if (imageUrl != null && imageLoader != null) {
            imageLoader.loadImage(this, imageUrl, imageView);
        }
        // The progress bar shows until onVideoInfoChanged reports rendering; the 20 s hide timer
        // covers the case where no such report arrives.
        videoView.start();
        setControlVisibility(View.VISIBLE);
        updateMuteState();
        startHideTimer();
    }

    void setControlVisibility(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    private void onVideoProgress(int pos, int duration) {
        if (videoView != null && videoView.isPlaying()) {
            // Remaining whole seconds, truncated. Example: duration 15000, pos 9400 gives 5600 /
            // 1000 = 5. Under 1000 ms left gives 0, which ends the video before onVideoComplete,
            // and the videoEnded guard turns that later call into a no-op.
            int time = (duration - pos) / 1000;
            updateCountDown(time);
            if (time <= 0) {
                finishVideo(true);
            }
        }
    }

    protected synchronized void finishVideo(boolean playComplete) {
        // The hide timer is cancelled on every call, even when the end was already handled.
        cancelHideTimer(false);
        if (!videoEnded) {
            Log.i("CalrizoVideoView", "onVideoEnd----->");
            videoEnded = true;
            // Completion and end trackers, onVideoCompleted and the reward fire only for a full
            // play, never for a skip.
            if (nativeRewardAd != null && nativeRewardAd.getTracker() != null && playComplete) {
                nativeRewardAd.getTracker().reportVideoComplete(nativeRewardAd.getVideoCompleteTrackers(), position);
                nativeRewardAd.getTracker().reportVideoEnd(nativeRewardAd.getVideoEndTrackers());
            }
            if (rewardAd != null && playComplete) {
                rewardAd.onVideoCompleted();
                rewardUser();
            }
            // The player is released before the controls are hidden and the dialog shown, so no
            // more player callbacks drive the countdown.
            releaseVideo();
            hideControls();
            showRewardDialog();
        }
    }

    private void onAdClicked(View view) {
        // A null view skips the tracker click report, but onAdClick still runs.
        if (view != null && nativeRewardAd != null && nativeRewardAd.getTracker() != null) {
            nativeRewardAd.getTracker().reportClick(view, nativeRewardAd);
        }
        if (rewardAd != null) {
            rewardAd.onAdClick();
        }
    }

    private void startCloseTimer(long duration) {
        if (closeHandler != null) {
            // After onDestroy nulls closeHandler, nothing more is posted.
            closeHandler.postDelayed(new CloseRunnable(this), Math.min(30000, duration));
        }
    }
}
