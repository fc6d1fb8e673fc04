// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which is not served: a plain player over
// android.media.MediaPlayer with only the members the app calls.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Prepares the media source's uri in a MediaPlayer (state BUFFERING, then READY), plays while
 * playWhenReady is set, and reports ENDED at the end unless a repeat mode is set, or IDLE when the
 * media cannot be played. Every change of playWhenReady or state goes to the listeners.
 */
public class SimpleExoPlayer implements Player {
    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private long pendingSeek;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /**
     * resetState is ignored, and the MediaPlayer is always released and built anew. In ExoPlayer,
     * resetState decides whether the timeline, tracks and track selections are kept.
     */
    public void prepare(ExtractorMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        long position = resetPosition ? 0 : getCurrentPosition();
        release();
        pendingSeek = position;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.setVolume(volume, volume);
            mp.seekTo((int) pendingSeek);
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (repeatMode != REPEAT_MODE_OFF) {
                mp.seekTo(0);
                mp.start();
            } else {
                setState(STATE_ENDED);
            }
        });
        // An error only releases the MediaPlayer and moves the state to IDLE. ExoPlayer also calls
        // onPlayerError, which this EventListener lacks, so callers see only the state change.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            release();
            setState(STATE_IDLE);
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, mediaSource.getUri(),
                    Collections.singletonMap("User-Agent", mediaSource.getUserAgent()));
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            setState(STATE_IDLE);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        notifyListeners();
    }

    public void seekTo(long position) {
        pendingSeek = position;
        if (state == STATE_READY || state == STATE_ENDED) {
            mediaPlayer.seekTo((int) position);
            if (state == STATE_ENDED) {
                setState(STATE_READY);
                if (playWhenReady) {
                    mediaPlayer.start();
                }
            }
        }
    }

    public long getCurrentPosition() {
        return state == STATE_READY || state == STATE_ENDED ? mediaPlayer.getCurrentPosition() : pendingSeek;
    }

    /** 0 until the media is ready. */
    public long getDuration() {
        // ExoPlayer gives C.TIME_UNSET, not 0, while the duration is unknown.
        return state == STATE_READY || state == STATE_ENDED ? mediaPlayer.getDuration() : 0;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (state == STATE_READY || state == STATE_ENDED) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /** Where PlayerView shows the video; null when its surface is gone. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
