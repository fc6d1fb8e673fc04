package com.prirenix.app000005.video;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ab;
import com.google.android.exoplayer2.ai;
import com.google.android.exoplayer2.f.t;
import com.google.android.exoplayer2.l;
import com.google.android.exoplayer2.source.q;
import com.google.android.exoplayer2.ui.PlayerView;
import com.prirenix.MainApplication;
import com.prirenix.app000005.R;
import com.prirenix.app000005.audiobook.AudioPlayerManager;
import com.prirenix.app000005.common.AppConfig;

import java.lang.ref.WeakReference;

/**
 * Process-wide holder of one player and one PlayerView, which screens borrow in turn.
 */
public class VideoPlayerManager {

    private static final String TAG = "ExoPlayer";

    private static VideoPlayerManager instance;

    private static final Object LOCK = new Object();

    private WeakReference<Object> playerOwner;

    private ai player;

    private PlayerView playerView;

    private t dataSourceFactory;

    private ab.d eventListener;

    private String currentUrl;

    private VideoPlayerManager() {
        // Built on the application context, so the singleton keeps no activity reachable.
        Context context = MainApplication.getAppContext();
        player = l.a(context);
        dataSourceFactory = new t(com.google.android.exoplayer2.g.ai.a(context,
                com.google.android.exoplayer2.g.ai.a(context, context.getResources().getString(R.string.app_name))));
        playerView = new PlayerView(context);
        playerView.setPlayer(player);
        playerView.setResizeMode(0);
        // No built-in controller; screens draw their own controls.
        playerView.setUseController(false);
    }

    /**
     * The instance is created lazily on the first call.
     */
    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new VideoPlayerManager();
                }
            }
        }
        return instance;
    }


    public void addPlayerViewTo2(ViewGroup viewGroup, int index, ViewGroup.LayoutParams layoutParams) {
        Log.d(TAG, "addPlayerViewTo()");
        // A view can have only one parent, and addView throws IllegalStateException while the view
        // is still attached elsewhere.
        if (playerView.getParent() != null && (playerView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        // Null layoutParams means the target group's defaults apply.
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

    public void setEventListener2(ab.d listener) {
        Log.d(TAG, "setEventListener()");
        // At most one listener is tracked. The previous one is passed to player.b before it is
        // replaced.
        if (eventListener != null) {
            player.b(eventListener);
        }
        eventListener = listener;
        player.a(eventListener);
    }

    public void prepare2(Object owner, String url, boolean reset) {

        Log.d(TAG, "prepare() - url=" + url);

        // Held weakly so the manager does not keep the owner alive. This owner is the only one
        // setPlayWhenReady2 will obey.
        this.playerOwner = new WeakReference<>(owner);
        // Playback is held off while loading; callers start it with setPlayWhenReady2.
        this.player.a(false);
        q mediaSource = new q.c_2(dataSourceFactory).a(Uri.parse(url));
        // With the same URL and no reset, playback resumes one second before the current position,
        // never below 0. For example, 4500 gives 3500 and 600 gives 0.
        if (currentUrl != null && currentUrl.equals(url) && !reset) {
            player.a(mediaSource, false, false);
            player.a(Math.max(player.G() - 1000, 0));
        } else {
            currentUrl = url;
            player.a(mediaSource);
        }
    }

    public void setPlayWhenReady2(Object owner, boolean playWhenReady) {

        Log.d(TAG, "setPlayWhenReady() - playWhenReady=" + playWhenReady);

        // Ignored unless owner is the one from the latest prepare2 and is still reachable.
        if (playerOwner != null && playerOwner.get() != null && playerOwner.get() == owner) {
            player.a(playWhenReady);
        }
    }

    public boolean isPlaying() {
        return player.x();
    }

    public void seekTo2(long position) {

        Log.d(TAG, "seekTo() - position=" + position);

        player.a(position);
    }

    public void setVolume(float volume) {
        // Volume 0 sets the shared mute flag. Any other value clears it and pauses the audiobook
        // player.
        if (volume == 0) {
            AppConfig.featureEnabled = true;
        } else {
            AppConfig.featureEnabled = false;
            AudioPlayerManager.getInstance().pause();
        }
        player.a(volume);
    }

    public void setRepeatMode(int repeatMode) {
        player.b(repeatMode);
    }

    public long getCurrentPosition() {
        return player.G();
    }

    public long getDuration() {
        return player.F();
    }

    /**
     * Only the listener is dropped. The player, view and currentUrl remain, so a later prepare2
     * with the same URL can resume.
     */
    public void destroy2() {
        Log.d(TAG, "destroy()");
        if (eventListener != null) {
            player.b(eventListener);
        }
        eventListener = null;
    }

}
