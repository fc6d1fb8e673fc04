/*
 * Turns the audiobook notification's button broadcasts into AudioPlayerManager calls. A tap on the
 * notification body, or any other action, opens the audiobook screen.
 */
package com.prirenix.app000005.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirenix.app000005.audiobook.AudioBookActivity;
import com.prirenix.app000005.audiobook.AudioPlayerManager;

public class AudioNotificationReceiver extends BroadcastReceiver {
    
    /**
     * These action strings are the ones AudioNotificationManager puts into its PendingIntents, so
     * both sides rely on the same values.
     */
    public static final String ACTION_NOTIFICATION = "com.landevan.audio.AUDIO_NOTIFICATION";
    
    public static final String ACTION_PAUSE = "com.landevan.audio.AUDIO_PAUSE";
    
    public static final String ACTION_PLAY = "com.landevan.audio.AUDIO_PLAY";
    
    public static final String ACTION_CLOSE = "com.landevan.audio.AUDIO_CLOSE";
    
    public static final String ACTION_PRE = "com.landevan.audio.AUDIO_PRE";
    
    public static final String ACTION_NEXT = "com.landevan.audio.AUDIO_NEXT";
    
    @Override public void onReceive(Context context, Intent intent) {
        
        String action = intent.getAction();
        AudioPlayerManager audioPlayerManager = AudioPlayerManager.getInstance();
        // Broadcasts that arrive with no player or no action are ignored.
        if (null == audioPlayerManager) {
            return;
        }
        if (action == null) {
            return;
        }
        // Any exception from a player call, for example from a null current chapter on
        // ACTION_PLAY, is printed and swallowed so the receiver returns normally.
        try {
            
            if (action.equals(ACTION_PLAY)) {
                // Play reloads the current book at the current chapter, passing its orderNum as a
                // string, e.g. 12 becomes "12".
                audioPlayerManager.loadChapter(null, audioPlayerManager.getCurrentBook(),
                    audioPlayerManager.getCurrentChapter().orderNum + "");
            } else if (action.equals(ACTION_PAUSE)) {
                AudioPlayerManager.getInstance().pause();
            } else if (action.equals(ACTION_CLOSE)) {
                audioPlayerManager.release();
            } else if (action.equals(ACTION_NEXT)) {
                audioPlayerManager.playNextChapter(null);
            } else if (action.equals(ACTION_PRE)) {
                audioPlayerManager.playPreviousChapter(null);
            } else {
                // ACTION_NOTIFICATION lands here. NOVEL_ID is the current book's novelId, or an
                // empty string when there is no book. FLAG_ACTIVITY_NEW_TASK is needed to start an
                // activity from a receiver's context.
                Intent openIntent = new Intent(Intent.ACTION_MAIN);
                openIntent.setClass(context, AudioBookActivity.class);
                openIntent.putExtra("NOVEL_ID",
                    audioPlayerManager.getCurrentBook() != null ? audioPlayerManager.getCurrentBook().novelId : "");
                openIntent.putExtra("FROM_CONTROLLER", false);
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
