/*
 * Maps the speech reader notification's button broadcasts onto SpeechManager calls, and opens the
 * reader for any other action.
 */
package com.prirenix.app000005.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prirenix.app000005.speech.SpeechManager;

/**
 * Handles the speech reader notification buttons. Its com.landevan.reader actions are distinct from
 * AudioNotificationReceiver's, so neither receiver reacts to the other's buttons.
 */
public class NotificationReceiver extends BroadcastReceiver {
    
    public static final String ACTION_NOTIFICATION = "com.landevan.reader.AUDIO_NOTIFICATION";
    
    public static final String ACTION_PAUSE = "com.landevan.reader.AUDIO_PAUSE";
    
    public static final String ACTION_PLAY = "com.landevan.reader.AUDIO_PLAY";
    
    public static final String ACTION_CLOSE = "com.landevan.reader.AUDIO_CLOSE";
    
    public static final String ACTION_PRE = "com.landevan.reader.AUDIO_PRE";
    
    public static final String ACTION_NEXT = "com.landevan.reader.AUDIO_NEXT";
    
    @Override public void onReceive(Context context, Intent intent) {
        Log.i("NotificationReceiver", "onReceive: " + intent.getAction());
        String action = intent.getAction();
        // Play, pause and close map one to one onto resumeRead, pauseRead and finishRead.
        if (action.equals(ACTION_PLAY)) {
            SpeechManager.getInstance().resumeRead();
        } else if (action.equals(ACTION_PAUSE)) {
            SpeechManager.getInstance().pauseRead();
        } else if (action.equals(ACTION_CLOSE)) {
            SpeechManager.getInstance().finishRead();
        } else if (action.equals(ACTION_NEXT)) {
            // Next and previous seek by one step only while SpeechManager reports paused.
            // Otherwise the button has no effect.
            if (SpeechManager.getInstance().isPaused()) {
                SpeechManager.getInstance().seekBackward(1);
            }
        } else if (action.equals(ACTION_PRE)) {
            if (SpeechManager.getInstance().isPaused()) {
                SpeechManager.getInstance().seekForward(1);
            }
        } else {
            // ACTION_NOTIFICATION and any unknown action open ReaderActivity. ACTION_MAIN with
            // CATEGORY_LAUNCHER plus FLAG_ACTIVITY_RESET_TASK_IF_NEEDED mirrors a launcher start,
            // and FLAG_ACTIVITY_NEW_TASK is required when starting from a receiver's context.
            Intent openIntent = new Intent(Intent.ACTION_MAIN);
            openIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            openIntent.setClass(context, ReaderActivity.class);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(openIntent);
        }
    }
}
