/*
 * Runs on its own thread. It records the microphone into the given path as AMR-NB and polls every
 * 100 ms while the recording flag holds. Each poll posts the loudness to
 * NovelEditActivity.uiHandler, and from second 50 on it also posts each new whole second. Clearing
 * the flag from another thread ends the loop and stops the recorder, and reaching 60 s posts the
 * cap message and stops on its own. Both flags are volatile, so the other thread sees changes at
 * once.
 */
package com.landevan.duihuaedit.novel.audio;

import android.media.MediaRecorder;
import android.os.Message;
import android.util.Log;

import com.landevan.duihuaedit.novel.NovelEditActivity;

/**
 * Records one voice row into its file while recording is set, and tells the editor's uiHandler
 * the loudness (what 3), the seconds of the last ten (what 5) and the 60 s cap (what 4).
 */
public class AudioRecordHandler implements Runnable {

    private static final int MAX_SECONDS = 60;

    private final String path;
    private volatile boolean recording;
    private volatile float recordTime;

    public AudioRecordHandler(String path) {
        this.path = path;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /** Seconds recorded. */
    public float getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int seconds) {
        this.recordTime = seconds;
    }

    @Override
    public void run() {
        MediaRecorder recorder = new MediaRecorder();
        long start = System.currentTimeMillis();
        int shownSecond = 0;
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            // setRecording(true) must come before run starts; otherwise the loop is skipped and
            // the recorder is stopped right after it starts.
            while (recording) {
                recordTime = (System.currentTimeMillis() - start) / 1000f;
                if (recordTime >= MAX_SECONDS) {
                    send(4, null);
                    break;
                }
                send(3, recorder.getMaxAmplitude());
                int second = (int) recordTime;
                // Example: at 50.3 s the second is 50, which is above shownSecond 0 and at least
                // 50, so 50 is sent once; later polls within that second send nothing.
                if (second > shownSecond && second >= MAX_SECONDS - 10) {
                    shownSecond = second;
                    send(5, second);
                }
                Thread.sleep(100);
            }
            recorder.stop();
        } catch (Exception e) {
            Log.e("AudioRecordHandler", "recording failed: " + path, e);
        } finally {
            recorder.release();
        }
    }

    private static void send(int what, Object obj) {
        Message message = NovelEditActivity.uiHandler.obtainMessage(what, obj);
        NovelEditActivity.uiHandler.sendMessage(message);
    }
}
