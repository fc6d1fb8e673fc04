/*
 * Plays a native ad video inside a relative layout, with an optional cover image. The constructor
 * adds the cover first, so the player added later draws above it. getAdVideoView creates the
 * AdVideoView player lazily and stores it in AdVideoCache under instanceKey, so later calls reuse
 * the same player until releaseVideo removes it. Playback follows window attach and detach, window
 * focus changes and ExposeCallback visibility events. checkPlayback decides from playMode whether
 * to autoplay, and checkAndPlay either plays at once or lets NativeVideoChecker report visibility
 * back through onVisible and onInvisible.
 */
package com.calrizo.biz.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrizo.SdkContext;
import com.calrizo.ad.expose.ExposeCallback;
import com.calrizo.ad.expose.NativeVideoChecker;
import com.calrizo.ad.listener.ImageLoadCallback;
import com.calrizo.biz.config.PlayConfig;
import com.calrizo.callback.ImageLoadListener;
import com.calrizo.core.video.AdVideoCache;
import com.calrizo.config.ImageLoader;
import com.calrizo.player.core.options.MuteController;
import com.calrizo.player.view.base.VideoPlayer;

/**
 * @desc 原生视频播放
 */
public class NativeVideoView extends RelativeLayout implements ExposeCallback, AdVideoView.VideoListener {

    private String imageUrl;
    /**
     * Set by the player's pause callback. It makes the next tryPlay call start() instead of
     * resume(), and that call clears it again.
     */
    private boolean suppressResume;
    private ImageLoadCallback listener;
    private NativeVideoChecker checker;
    private MuteController muteController;

    private String adId;
    private int scaleType;
    private int playMode;
    private boolean useChecker;
    /**
     * The key into AdVideoCache. The constructor assigns it from this view's hashCode().
     */
    private Integer instanceKey;
    private ImageView coverImage;
    /**
     * These are the params for the video child. When they are null, the video fills and centres in
     * this view, and onMeasure forces a 16:9 shape.
     */
    private ViewGroup.LayoutParams layoutParams;

    public NativeVideoView(Context context, String imageUrl, String adId, boolean mute, int preferScaleType, int videoPlayMode, ImageLoadCallback listener,
                           ViewGroup.LayoutParams layoutParams, Integer instanceKey, boolean useChecker) {
        super(context);
        this.adId = adId;
        this.muteController = new MuteController(mute);
        this.scaleType = preferScaleType;
        this.playMode = videoPlayMode;
        this.layoutParams = layoutParams;
        this.imageUrl = imageUrl;
        this.listener = listener;
        this.instanceKey = hashCode();
        this.useChecker = useChecker;
        // initCover runs first so the cover is the bottom child; the player is only added once
        // getAdVideoView is first called.
        initCover();
        initChecker();
    }

    private AdVideoView getAdVideoView() {
        // The player is added as a child only when the cache has no entry for this key, so
        // repeated calls never add a second player.
        AdVideoView adVideoView = AdVideoCache.getInstance().get(instanceKey);
        if (adVideoView == null) {
            adVideoView = new AdVideoView(getContext(), adId, imageUrl, muteController);
            adVideoView.setScreenScaleType(scaleType);
            adVideoView.setMute(muteController.isMute());
            if (layoutParams == null) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.addRule(CENTER_IN_PARENT);
                addView(adVideoView, layoutParams);
            } else {
                addView(adVideoView, this.layoutParams);
            }
            // Registering this view as the listener routes onVideoPause and the info callbacks
            // back here.
            adVideoView.setVideoListener(this);
            AdVideoCache.getInstance().put(instanceKey, adVideoView);
        }
        return adVideoView;
    }

    private void initCover() {
        // Without a URL no cover is created and coverImage stays null.
        if (TextUtils.isEmpty(imageUrl)) return;
        coverImage = new ImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader imageLoader = SdkContext.getInstance().getImageLoader();
        if (imageLoader != null) {
            imageLoader.loadImageWithListener(getContext(), imageUrl, coverImage, new ImageLoadListener() {
                @Override
                public void onSuccess() {
                    if (listener != null) listener.onImageLoaded();
                }

                @Override
                public void onFailed() {
                    if (listener != null) listener.onImageLoadFailed();
                }
            });
        } else {
            // When no image loader is configured, failure is reported at once, but the empty
            // ImageView is still added.
            if (listener != null) listener.onImageLoadFailed();
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(coverImage, layoutParams);
    }

    private void tryPlay() {
        AdVideoView adVideoView = getAdVideoView();
        if (adVideoView != null) {
            try {
                if (hasWindowFocus()) {
                    // The player resumes only when it is paused in a playback state and did not
                    // report the pause itself. Otherwise it starts fresh. For example, after
                    // onVideoPause sets suppressResume, the next call starts the video and clears
                    // the flag.
                    if (!adVideoView.isPlaying() && adVideoView.isInPlaybackState() && !suppressResume) {
                        adVideoView.resume();
                    } else {
                        suppressResume = false;
                        adVideoView.start();
                    }
                } else {
                    // Without focus this takes the pause-only path of stopVideo, not stopPlayback.
                    stopVideo(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停视频播放
     */
    private void pauseVideo() {
        // Going through getAdVideoView creates the player if it is not cached yet.
        AdVideoView adVideoView = getAdVideoView();
        if (adVideoView != null) {
            adVideoView.pause();
        }
    }

    private void releaseChecker() {
        if (checker != null) {
            checker.release();
            checker = null;
        }
    }

    private void checkAndPlay() {
        // With the checker enabled, the result arrives later through onVisible or onInvisible.
        // After releaseChecker sets checker to null, this does nothing.
        if (!useChecker) {
            tryPlay();
        } else {
            if (checker != null) checker.check(this);
        }
    }

    @Override
    public void onVisible() {
        tryPlay();
    }

    @Override
    public void onVideoPause(int type) {
        suppressResume = true;
    }

    @Override
    public void onInvisible() {
        pauseVideo();
    }

    @Override
    public void onViewGone() {
        setViewVisibility(getAdVideoView(), GONE);
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Info codes 3, 700 and 701 return true; every other code returns false.
        if (what == 3 || what == 700) {
            return true;
        }
        return what == 701;
    }

    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onVideoSizeChanged(int what, int extra) {

    }

    @Override
    public void onProgress(long current) {

    }

    @Override
    public void onDuration(int totalTime) {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onEstimatedDuration(int estimatedVideoTime) {

    }

    /**
     * 释放广告视频
     */
    public void releaseVideo() {
        // This drops both the cover and the player from the layout. Removing the cache entry means
        // the next getAdVideoView builds a new player.
        removeAllViews();
        AdVideoCache.getInstance().remove(instanceKey);
        releaseChecker();
    }

    /**
     * 恢复视频播放
     */
    public void resumePlayback() {
        checkAndPlay();
    }

    /**
     * 暂停视频播放
     */
    public void pauseCurrentVideo() {
        // Reads the cache directly, so unlike pauseVideo it never creates a player.
        AdVideoView adVideoView = AdVideoCache.getInstance().get(instanceKey);
        if (adVideoView != null) adVideoView.pause();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching passes true, so a view without focus only pauses and is not stopped.
        checkPlayback(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true pauses the player only if it is in a playback state; stopPlayback is not
        // called.
        stopVideo(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layoutParams == null) {
            //如果 params 为空，高度按宽度的 16:9 设置
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int width = getMeasuredWidth();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * 9.0f / 16.0f), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void checkPlayback(boolean firstEnter) {
        // AUTO_PLAY_CONDITIONAL defers to PlayConfig.isAutoPlayAllowed(); any other mode autoplays
        // only when it equals AUTO_PLAY_ALWAYS.
        VideoPlayer adVideoView = getAdVideoView();
        if (adVideoView != null) {
            boolean autoPlay;
            if (playMode == PlayConfig.AUTO_PLAY_CONDITIONAL) {
                autoPlay = PlayConfig.isAutoPlayAllowed();
            } else {
                autoPlay = playMode == PlayConfig.AUTO_PLAY_ALWAYS;
            }
            if (!hasWindowFocus()) {
                stopVideo(firstEnter);
            } else {
                // A player that is already playing is left as it is. A stopped player either goes
                // through checkAndPlay or is stopped, depending on autoPlay.
                if (!adVideoView.isPlaying() && autoPlay) {
                    checkAndPlay();
                } else if (!adVideoView.isPlaying() && !autoPlay) {
                    stopVideo(firstEnter);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus changes pass false, so losing focus calls stopPlayback rather than pause.
        checkPlayback(false);
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
    }

    private void stopVideo(boolean firstEnter) {
        // When firstEnter is true, the player pauses only if it is in a playback state; when it is
        // false, it gets a full stopPlayback.
        AdVideoView adVideoView = AdVideoCache.getInstance().get(instanceKey);
        if (adVideoView != null) {
            if (firstEnter) {
                if (adVideoView.isInPlaybackState()) adVideoView.pause();
            } else {
                adVideoView.stopPlayback();
            }
        }
    }

    private void initChecker() {
        // The checker is created only once and receives this view as its ExposeCallback.
        if (checker == null) checker = new NativeVideoChecker(true, false, this);
    }
}
