/*
 * Handles media-button broadcasts for the speech reader. On a key-down of play/pause or the
 * headset hook it toggles SpeechManager, and it aborts the broadcast for every key-down that
 * reaches the end of the handler.
 */
package com.prirenix.app000005.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.prirenix.app000005.speech.SpeechManager;

public class MediaButtonReceiver extends BroadcastReceiver {
    
    private static String TAG = "MediaButtonReceiver";
    private long lastEventTime = 0;
    private int lastKeyCount = 0;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        // 检查Action是否为触发ACTION_MEDIA_BUTTON
        String intentAction = intent.getAction();
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only ACTION_MEDIA_BUTTON intents that carry a KeyEvent are handled, and anything else
        // returns with no effect.
        if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction) && event != null) {
            int keyCode = event.getKeyCode();
            int action = event.getAction();
            // 获取事件时间
            event.getEventTime();
            
            StringBuilder msg = new StringBuilder();
            if (KeyEvent.KEYCODE_MEDIA_NEXT == keyCode) {
                msg.append("KEYCODE_MEDIA_NEXT");
            }
            
            // 按下事件发生后才进行响应
            if (action == KeyEvent.ACTION_DOWN) {
                // 播放中的时候不进行处理
                if (SpeechManager.getInstance().isReading()) {
                    // Returning here skips abortBroadcast, so while reading the event still
                    // reaches other receivers.
                    return;
                }
                
                if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode) {
                    togglePlayPause();
                }
                if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
                    togglePlayPause();
                }
                
                // Aborts every key-down that gets this far, including keys other than play/pause
                // and the hook. abortBroadcast only affects ordered broadcasts.
                abortBroadcast(); // 取消事件继续传播
            }
        }
    }
    
    private void togglePlayPause() {
        if (SpeechManager.getInstance().isPaused()) {
            SpeechManager.getInstance().pauseRead();
        } else {
            SpeechManager.getInstance().resumeRead();
        }
    }
}
