/*
 * Keeps one MediaPlayer for the whole app. play drops any earlier player and then plays the new
 * file to its end. When the file ends, or stopPlay is called, the player is released, the path is
 * cleared and the listener hears onStopped. Every public method locks the instance, so the
 * completion callback and calls from the screen never interleave.
 */
package com.landevan.duihuaedit.novel.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The one player of voice rows: plays a file, tells its listener when it stops, and plays through
 * the earpiece or the speaker.
 */
public class AudioPlayManager {

    public interface PlayListener {
        void onStopped();
    }

    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer player;
    private String currentPath;
    private PlayListener playListener;
    private int stream = AudioManager.STREAM_MUSIC;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null while nothing is playing; it is set only after start succeeds.
     */
    public synchronized String getCurrentPath() {
        return currentPath;
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public synchronized void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public synchronized void play(String path) throws IOException {
        // Releasing here does not call the listener, so switching to a new file reports no stop
        // for the old one.
        release();
        player = new MediaPlayer();
        // The stream chosen by setAudioMode is read only here, which is why a change takes effect
        // at the next play.
        player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(stream).build());
        player.setDataSource(path);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay();
            }
        });
        // Prepares on the calling thread. A bad path or file throws from setDataSource or prepare
        // straight to the caller.
        player.prepare();
        player.start();
        currentPath = path;
    }

    public synchronized void stopPlay() {
        release();
        if (playListener != null) {
            playListener.onStopped();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        currentPath = null;
    }

    /**
     * STREAM_VOICE_CALL plays through the earpiece, any other stream through the speaker; a
     * change applies from the next play.
     */
    public synchronized void setAudioMode(int stream, Context context) {
        this.stream = stream;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(stream != AudioManager.STREAM_VOICE_CALL);
    }
}
