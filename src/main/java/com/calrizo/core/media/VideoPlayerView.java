/*
 * Wraps a VideoView in a FrameLayout and acts as its own listener for the MediaPlayer events and
 * for taps, passing each on to one VideoPlayerListener. The MediaPlayer is known only from
 * onPrepared on, so the mute flag waits in a field until then. The view is also the Runnable it
 * posts on a main-looper handler to report the position: start posts it, and pause, completion,
 * error and release remove it. release is one-way, as released is never cleared.
 */
package com.calrizo.core.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays one video URL and reports to its VideoPlayerListener: prepared with the duration, the
 * position every half second while playing, play, pause, info, size, completion, errors and taps.
 * After release it plays no more.
 */
public class VideoPlayerView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, Runnable {

    public interface VideoPlayerListener {
        void onVideoClick();

        void onVideoSizeChanged(int width, int height);

        void onVideoError();

        /**
         * The answer is what onInfo returns to MediaPlayer, so true marks the info as handled.
         */
        boolean onVideoInfoChanged(int what, int extra);

        void onVideoPosition(int pos, int duration);

        void onVideoPrepared(long duration);

        void onVideoComplete(int currentPosition);

        void onVideoPlay(int currentPosition);

        void onVideoPause(int currentPosition);
    }

    private final VideoView videoView;
    private final boolean looping;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until onPrepared and again after release; setMute and run check it before use.
     */
    private MediaPlayer player;
    private boolean mute, released;
    private VideoPlayerListener listener;

    public VideoPlayerView(Context context, String url, boolean looping, boolean mute, boolean keepScreenOn) {
        super(context);
        this.looping = looping;
        this.mute = mute;
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setKeepScreenOn(keepScreenOn);
        setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        // Setting the path begins preparing; onPrepared comes later, and the size listener is
        // attached there.
        videoView.setVideoPath(url);
    }

    public void setCalrizoVideoListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (released) {
            return;
        }
        videoView.start();
        // Removing first keeps a single position loop even when start is called again while
        // playing.
        handler.removeCallbacks(this);
        handler.post(this);
        if (listener != null) {
            listener.onVideoPlay(videoView.getCurrentPosition());
        }
    }

    public void pause() {
        if (released || !videoView.isPlaying()) {
            return;
        }
        videoView.pause();
        handler.removeCallbacks(this);
        if (listener != null) {
            listener.onVideoPause(videoView.getCurrentPosition());
        }
    }

    public void resume() {
        // On a playing video this does nothing, so onVideoPlay is not sent twice; start still
        // checks released.
        if (!videoView.isPlaying()) {
            start();
        }
    }

    public void release() {
        // Set first so that any later start, pause or isPlaying sees the view as finished.
        released = true;
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        player = null;
    }

    public boolean isPlaying() {
        return !released && videoView.isPlaying();
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            // Volume 0 on both channels mutes, and 1 on both restores full volume.
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    /**
     * Reports the position while playing, every 500 ms, once the video is prepared.
     */
    @Override
    public void run() {
        // Before onPrepared the tick reports nothing but still reposts, so reports begin on their
        // own once the player is stored.
        if (listener != null && player != null && isPlaying()) {
            listener.onVideoPosition(videoView.getCurrentPosition(), videoView.getDuration());
        }
        handler.postDelayed(this, 500);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player = mp;
        mp.setLooping(looping);
        mp.setOnVideoSizeChangedListener(this);
        // Applies a mute flag that was set at construction, or by setMute before the player
        // existed.
        setMute(mute);
        if (listener != null) {
            listener.onVideoPrepared(videoView.getDuration());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Ends the position loop; a later start posts it again.
        handler.removeCallbacks(this);
        if (listener != null) {
            listener.onVideoComplete(videoView.getCurrentPosition());
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(this);
        if (listener != null) {
            listener.onVideoError();
        }
        // Returning true marks the error handled, so VideoView shows no dialog of its own and
        // onCompletion does not follow.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return listener != null && listener.onVideoInfoChanged(what, extra);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onVideoClick();
        }
    }
}
