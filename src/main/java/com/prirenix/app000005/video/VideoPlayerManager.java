/*
 * Holds one ExoPlayer and one PlayerView for the whole process and lends them to screens that show
 * video. A screen moves the view into its layout with addPlayerViewTo and registers a single event
 * listener. It then calls prepare with itself as owner, followed by setPlayWhenReady with the same
 * owner; setPlayWhenReady ignores every other owner. prepare remembers the last URL, so preparing
 * it again without reset keeps the position. Volume changes also write AppConfig.featureEnabled,
 * and restoring sound pauses the audiobook player.
 */
package com.prirenix.app000005.video;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.PlayerView;
import com.prirenix.MainApplication;
import com.prirenix.app000005.R;
import com.prirenix.app000005.audiobook.AudioPlayerManager;
import com.prirenix.app000005.common.AppConfig;

import java.lang.ref.WeakReference;

public class VideoPlayerManager {

    private static final String TAG = "ExoPlayer";

    /**
     * Created lazily by getInstance; the constructor is private, so only that method makes it.
     */
    private static VideoPlayerManager instance;

    private static final Object LOCK = new Object();

    /**
     * Replaced by each prepare and compared by identity in setPlayWhenReady.
     */
    private WeakReference<Object> playerOwner;

    private SimpleExoPlayer player;

    private PlayerView playerView;

    private DefaultDataSourceFactory dataSourceFactory;

    private Player.EventListener eventListener;

    /**
     * URL of the last full prepare; prepare compares against it to choose between resuming and a
     * fresh load.
     */
    private String currentUrl;

    private VideoPlayerManager() {
        // Built from the application context, so the player and view are not bound to any single
        // activity.
        Context context = MainApplication.getAppContext();
        player = ExoPlayerFactory.newSimpleInstance(context);
        dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.getResources().getString(R.string.app_name)));
        playerView = new PlayerView(context);
        playerView.setPlayer(player);
        playerView.setResizeMode(0);
        // The built-in controller is turned off, so screens draw and wire their own controls.
        playerView.setUseController(false);
    }

    public static VideoPlayerManager getInstance() {
        // Double-checked creation: the unlocked test skips the lock once the instance exists, and
        // the second test inside the lock keeps two racing callers from both constructing it.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new VideoPlayerManager();
                }
            }
        }
        return instance;
    }


    public void addPlayerViewTo(ViewGroup viewGroup, int index, ViewGroup.LayoutParams layoutParams) {
        Log.d(TAG, "addPlayerViewTo()");
        // A view can have only one parent, so it is removed from its current container first;
        // adding it while still attached would throw.
        if (playerView.getParent() != null && (playerView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        if (layoutParams == null) {
            viewGroup.addView(playerView, index);
        } else {
            viewGroup.addView(playerView, index, layoutParams);
        }
        playerView.setVisibility(View.VISIBLE);
    }

    public View getPlayerView() {
        return playerView;
    }

    public void setEventListener(Player.EventListener listener) {
        Log.d(TAG, "setEventListener()");
        // At most one listener is tracked. The previous one is passed to player.removeListener before it is
        // replaced.
        if (eventListener != null) {
            player.removeListener(eventListener);
        }
        eventListener = listener;
        player.addListener(eventListener);
    }

    public void prepare(Object owner, String url, boolean reset) {

        Log.d(TAG, "prepare() - url=" + url);

        // Held weakly so the manager does not keep the owner alive. This owner is the only one
        // setPlayWhenReady will obey.
        this.playerOwner = new WeakReference<>(owner);
        // Playback is held off while loading; callers start it with setPlayWhenReady.
        this.player.setPlayWhenReady(false);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        // Same URL without reset: prepares without resetting position or state and steps back one
        // second, clamped at 0, so playback at 5000 ms resumes at 4000 ms and at 600 ms resumes at
        // 0.
        if (currentUrl != null && currentUrl.equals(url) && !reset) {
            player.prepare(mediaSource, false, false);
            player.seekTo(Math.max(player.getCurrentPosition() - 1000, 0));
        } else {
            // New URL, first use or reset requested: remembers the URL and uses ExoPlayer's
            // single-argument prepare, which resets position and state.
            currentUrl = url;
            player.prepare(mediaSource);
        }
    }

    public void setPlayWhenReady(Object owner, boolean playWhenReady) {

        Log.d(TAG, "setPlayWhenReady() - playWhenReady=" + playWhenReady);

        // Ignored unless owner is the one from the latest prepare and is still reachable.
        if (playerOwner != null && playerOwner.get() != null && playerOwner.get() == owner) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public boolean isPlaying() {
        // Returns the play-when-ready flag, not whether frames are advancing; it stays true while
        // buffering.
        return player.getPlayWhenReady();
    }

    public void seekTo(long position) {

        Log.d(TAG, "seekTo() - position=" + position);

        player.seekTo(position);
    }

    public void setVolume(float volume) {
        // Volume 0 sets the shared flag true; any other volume sets it false and pauses the
        // audiobook player before the sound comes back.
        if (volume == 0) {
            AppConfig.featureEnabled = true;
        } else {
            AppConfig.featureEnabled = false;
            AudioPlayerManager.getInstance().pause();
        }
        player.setVolume(volume);
    }

    public void setRepeatMode(int repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    /**
     * Only the listener is dropped. The player, view and currentUrl remain, so a later prepare
     * with the same URL can resume.
     */
    public void clearEventListener() {
        Log.d(TAG, "destroy()");
        if (eventListener != null) {
            player.removeListener(eventListener);
        }
        eventListener = null;
    }

}
