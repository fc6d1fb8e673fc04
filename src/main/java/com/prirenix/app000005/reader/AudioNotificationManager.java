/*
 * Shows, updates and removes the single ongoing audiobook notification for AudioPlayerManager's
 * current book and chapter. Reader page callbacks set the play state and then either rebuild the
 * notification or cancel it. Rebuilding is asynchronous: showNotification loads the book cover
 * through ImageLoader, and only when that bitmap arrives does showNotificationWithCover build the
 * custom layout, wire its buttons to broadcasts for AudioNotificationReceiver, and post it. The
 * state field and the latest cover target are shared between these steps, so a cancel or a newer
 * show made before a cover loads suppresses the older result.
 */
package com.prirenix.app000005.reader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.prirenix.MainApplication;
import com.prirenix.app000005.R;
import com.prirenix.app000005.audiobook.AudioPlayerManager;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.NovelInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class AudioNotificationManager implements ReaderPageCallback {
    
    public final static int STATE_STOPPED = 0;
    
    public final static int STATE_PLAYING = 1;
    
    public final static int STATE_LOADING = 2;
    
    public final static int STATE_PAUSED = 3;
    
    /**
     * The app name's resource id serves as a fixed notification id, so the instance methods and
     * the static cancelAll address the same notification.
     */
    private static final int NOTIFICATION_ID = R.string.app_name;
    
    /**
     * Assigned by initViews on each build or cancel, and null before the first of them.
     */
    private NotificationManager notificationManager;
    
    /**
     * A new RemoteViews is made on each build, so nothing set in an earlier build carries over.
     */
    private RemoteViews remoteViews;
    
    /**
     * One of the STATE_ constants. It is read when the cover has loaded, not when showNotification
     * is called, so a change made in between shows in the built notification.
     */
    private int state;
    
    /**
     * Target of the most recent cover load, and null after cancelNotification. A loaded bitmap is
     * used only if its target is still this one.
     */
    private Target coverTarget;
    
    @Override public void onShow() {
        
        // Marks playback as playing, so the built notification's button sends ACTION_PAUSE and
        // shows the pause icon.
        state = STATE_PLAYING;
        showNotification(AudioPlayerManager.getInstance().getCurrentBook(),
            AudioPlayerManager.getInstance().getCurrentChapter());
    }
    
    @Override public void onHide() {
        
    }
    
    @Override public void onPrevPage() {
        
        // Marks the state paused, so the rebuilt notification offers play.
        state = STATE_PAUSED;
        showNotification(AudioPlayerManager.getInstance().getCurrentBook(),
            AudioPlayerManager.getInstance().getCurrentChapter());
    }
    
    @Override public void onNextPage() {
    }
    
    @Override public void onScrollChanged(int scrollX, int scrollY) {
    }
    
    @Override public void onPageChanged(int page) {
        
        // A page change, an error and a chapter end all remove the notification and drop any
        // pending cover.
        cancelNotification();
    }
    
    @Override public void onError(String error) {
        
        cancelNotification();
    }
    
    @Override public void onRetry() {
        
    }
    
    @Override public void onChapterEnd() {
        
        cancelNotification();
    }
    
    private void initViews() {
        
        Context c = MainApplication.getAppContext();
        notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(c.getPackageName(), R.layout.music_notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id matches the one set on the builder, and IMPORTANCE_LOW posts without
            // sound. Channels exist only from Android 8, hence the version check.
            notificationManager.createNotificationChannel(new NotificationChannel("tingshu", "听书", NotificationManager.IMPORTANCE_LOW));
        }
    }
    
    public void showNotification(final NovelInfo novelInfo, final ChapterInfo chapterInfo) {
        
        // Nothing is posted until the cover bitmap loads. If loading fails, the notification is
        // neither shown nor updated. novelInfo must be non-null. The target is kept in a field,
        // since Picasso holds targets weakly and drops one that is collected before it loads.
        ImageLoader.load(novelInfo.pic, coverTarget = new Target() {
            @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // 图片加载成功
                if (coverTarget != this) {
                    // A stale load, whose target was replaced by a newer showNotification or
                    // cleared by cancelNotification, is ignored so it cannot bring back or
                    // overwrite the notification.
                    return;
                }
                showNotificationWithCover(bitmap, novelInfo, chapterInfo);
            }
            
            @Override public void onBitmapFailed(Drawable errorDrawable) {
            }
            
            @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
                
            }
        });
    }
    
    public void cancelNotification() {
        
        // initViews runs here because notificationManager is still null if no notification was
        // ever built.
        initViews();
        state = STATE_STOPPED;
        // Clearing the target makes any cover load still in flight return without posting.
        coverTarget = null;
        notificationManager.cancel(NOTIFICATION_ID);
    }
    
    /**
     * Needs no instance: it looks up the system service itself and cancels by the shared id,
     * without touching any instance's state or pending cover load.
     */
    public static void cancelAll() {
        
        NotificationManager notificationManager =
            (NotificationManager) MainApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }
    
    private void showNotificationWithCover(Bitmap bitmap, NovelInfo novelInfo, ChapterInfo chapterInfo) {
        final AudioPlayerManager audioPlayerManager = AudioPlayerManager.getInstance();
        // 初始化View
        initViews();
        
        Context c = MainApplication.getAppContext();
        remoteViews.setTextViewText(R.id.title_music_name, novelInfo.novelName);
        remoteViews.setImageViewBitmap(R.id.songer_pic, bitmap);
        remoteViews.setTextColor(R.id.title_music_name, c.getResources().getColor(R.color.black));
        
        Intent statePlay;
        // The play/pause button sends the opposite of the current state: STATE_PLAYING sends
        // ACTION_PAUSE, and every other state sends ACTION_PLAY.
        if (state == STATE_PLAYING) {
            statePlay = new Intent(AudioNotificationReceiver.ACTION_PAUSE);
        } else {
            statePlay = new Intent(AudioNotificationReceiver.ACTION_PLAY);
        }
        // Each broadcast is limited to this app's package, and FLAG_INCLUDE_STOPPED_PACKAGES lets
        // it reach the app even when the package is in the stopped state.
        statePlay.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        statePlay.setPackage("com.prirenix.app000005");
        // All five PendingIntents use request code 0. They stay distinct because their intents
        // differ in action, which PendingIntent matching compares. FLAG_IMMUTABLE supplies the
        // mutability flag that recent Android versions require.
        PendingIntent piPlay = PendingIntent.getBroadcast(c, 0, statePlay, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.paly_pause_music, piPlay);
        // The previous button gets its active icon only when the current chapter's beforeOrderNum
        // is above 0, e.g. 3. A null chapter or 0 gives the other icon, and the button's intent is
        // set either way.
        if (audioPlayerManager.getCurrentChapter() != null
            && audioPlayerManager.getCurrentChapter().beforeOrderNum > 0) {
            remoteViews.setImageViewResource(R.id.iv_pre_world, R.drawable.audio_notify_pre);
        } else {
            remoteViews.setImageViewResource(R.id.iv_pre_world, R.drawable.audio_notify_pre_pause);
        }
        // STATE_STOPPED matches neither branch, so the button keeps the layout's default image.
        if (state == STATE_PLAYING) {
            remoteViews.setImageViewResource(R.id.paly_pause_music, R.drawable.audio_notify_pause);
        } else if (state == STATE_LOADING || state == STATE_PAUSED) {
            remoteViews.setImageViewResource(R.id.paly_pause_music, R.drawable.audio_notify_play);
        }
        
        // Applies the same rule to nextOrderNum for the next button.
        if (audioPlayerManager.getCurrentChapter() != null
            && audioPlayerManager.getCurrentChapter().nextOrderNum > 0) {
            remoteViews.setImageViewResource(R.id.iv_next_world, R.drawable.audio_notify_next);
        } else {
            remoteViews.setImageViewResource(R.id.iv_next_world, R.drawable.audio_notify_next_pause);
        }
        
        statePlay = new Intent(AudioNotificationReceiver.ACTION_PRE);
        statePlay.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        statePlay.setPackage("com.prirenix.app000005");
        PendingIntent preIntent = PendingIntent.getBroadcast(c, 0, statePlay, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_pre_world, preIntent);
        
        statePlay = new Intent(AudioNotificationReceiver.ACTION_NEXT);
        statePlay.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        statePlay.setPackage("com.prirenix.app000005");
        PendingIntent nextIntent = PendingIntent.getBroadcast(c, 0, statePlay, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_next_world, nextIntent);
        
        Intent intent = new Intent(AudioNotificationReceiver.ACTION_CLOSE);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setPackage("com.prirenix.app000005");
        PendingIntent closeIntent = PendingIntent.getBroadcast(c, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.close_music, closeIntent);
        
        // Tapping the notification body sends ACTION_NOTIFICATION, which AudioNotificationReceiver
        // handles by opening the audiobook screen.
        intent = new Intent(AudioNotificationReceiver.ACTION_NOTIFICATION);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setPackage("com.prirenix.app000005");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(c, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        
        // Ongoing, so it cannot be swiped away, and the close button is the way to dismiss it. On
        // Android 8 and later it goes to the tingshu channel that initViews creates.
        Notification notification = new NotificationCompat.Builder(c).setContent(remoteViews)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.icon_small_notification)
            .setOngoing(true)
            .setChannelId("tingshu")
            .build();
        // Posting with the same id replaces the earlier notification instead of adding another.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
