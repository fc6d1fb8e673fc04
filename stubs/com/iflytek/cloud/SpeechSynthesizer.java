// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: it makes no sound,
// but reports its listener callbacks in order, taking the time the text would take to speak.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Speaking a text reports onBufferProgress and onSpeakBegin at once, then onSpeakProgress and
 * onCompleted(null) after CHAR_MILLIS a character (at the default speed 50; "speed" scales it).
 * Pausing holds the remaining time until resumed; stopping drops the text without a callback.
 */
public class SpeechSynthesizer {
    private static final long CHAR_MILLIS = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;
    private long remaining;
    private long startedAt;
    private int length;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            synthesizer.handler.post(() -> initListener.onInit(0));
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener synthesizerListener) {
        stopSpeaking();
        listener = synthesizerListener;
        speaking = true;
        length = text.length();
        // The time is a fixed estimate: 200 ms a character at speed 50, so 10 characters at speed
        // 100 take 1000 ms. Real synthesis time depends on the voice and the text.
        remaining = length * CHAR_MILLIS * 50 / Math.max(1, speed());
        startedAt = SystemClock.uptimeMillis();
        handler.post(() -> {
            synthesizerListener.onBufferProgress(100, 0, text.length(), null);
            synthesizerListener.onSpeakBegin();
        });
        handler.postDelayed(this::finish, remaining);
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            handler.removeCallbacksAndMessages(null);
            remaining -= SystemClock.uptimeMillis() - startedAt;
            paused = true;
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(this::finish, Math.max(0, remaining));
            listener.onSpeakResumed();
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        speaking = false;
        paused = false;
        listener = null;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    private int speed() {
        try {
            return Integer.parseInt(params.containsKey("speed") ? params.get("speed") : "50");
        } catch (NumberFormatException e) {
            return 50;
        }
    }

    private void finish() {
        SynthesizerListener done = listener;
        stopSpeaking();
        // Speaking progress is reported only once, at 100, when the text is done; the iFlytek SDK
        // reports it repeatedly while speaking.
        done.onSpeakProgress(100, 0, length);
        done.onCompleted(null);
    }
}
