/*
 * Keeps one ongoing notification with custom remote views for speech reading, driven by reader
 * page callbacks. onShow and onPrevPage set the playback state and start a cover load through
 * ImageLoader. The notification is built only when that load succeeds or fails, and it then reads
 * the state field to pick the button icons and the play or pause broadcast. onPageChanged, onError
 * and onChapterEnd cancel it through hideNotification, which also sets the stopped state so a
 * cover load still in flight posts nothing.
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
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.speech.SpeechManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class AudioNotification implements ReaderPageCallback {
    /**
     * STATE_STOPPED also serves as the guard that stops late cover loads from posting again.
     */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_PAUSED = 3;
    /**
     * A resource id reused as the notification id. Posting, hiding and the static cancel all use
     * it, so each one targets the same entry.
     */
    private static final int NOTIFICATION_ID = R.string.app_name;

    private int state;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private Target coverTarget;

    /**
     * Runs on every show and hide, so each post starts from a fresh RemoteViews with no click
     * actions or icons left from the previous state. On Android O and later a channel must exist
     * before notify, and its id must match the one passed to setChannelId below. Low importance
     * posts without sound.
     */
    private void initViews() {
        Context mApp = MainApplication.getAppContext();
        notificationManager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(mApp.getPackageName(), R.layout.music_notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("yuyinlangdu", "语音朗读", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public void onShow() {
        state = STATE_PLAYING;
        loadCoverAndNotify(SpeechManager.getInstance().getChapter());
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onNextPage() {
    }

    /**
     * Going back a page reposts the notification in its paused form instead of hiding it.
     */
    @Override
    public void onPrevPage() {
        state = STATE_PAUSED;
        loadCoverAndNotify(SpeechManager.getInstance().getChapter());
    }

    @Override
    public void onRetry() {
    }

    /**
     * A page change, an error or a chapter end each remove the notification.
     */
    @Override
    public void onPageChanged(int p) {
        hideNotification();
    }

    @Override
    public void onError(String message) {
        hideNotification();
    }

    @Override
    public void onChapterEnd() {
        hideNotification();
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY) {

    }

    /**
     * The notification is posted once the cover loads, or without it if loading fails. state is
     * read when the bitmap arrives, so a change made while loading wins, and a stop posts nothing.
     * The target is kept in a field, since Picasso holds targets weakly.
     */
    public void loadCoverAndNotify(final NovelInfo novelInfo) {
        ImageLoader.loadBitmap(novelInfo.pic, coverTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (state != STATE_STOPPED) showNotification(bitmap, novelInfo);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // On failure the bitmap is null, which clears the cover image in the layout while
                // the notification is still posted.
                if (state != STATE_STOPPED) showNotification(null, novelInfo);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    public void hideNotification() {
        initViews();
        // Set before cancelling, so a cover load that finishes after this call sees the stopped
        // state and does not post again.
        state = STATE_STOPPED;
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Needs no instance, so any caller can clear the entry. It leaves every instance's state
     * untouched, so a cover load still pending on an instance may post again.
     */
    public static void cancelNotification() {
        Context mApp = MainApplication.getAppContext();
        NotificationManager notificationManager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private void showNotification(Bitmap bitmap, NovelInfo novelInfo) {
        initViews();
        Context mApp = MainApplication.getAppContext();

        remoteViews.setTextViewText(R.id.title_music_name, novelInfo.novelName);
        remoteViews.setImageViewBitmap(R.id.songer_pic, bitmap);
        remoteViews.setTextColor(R.id.title_music_name, mApp.getResources().getColor(R.color.black));

        Intent intent;
        // While playing, the main button sends the pause action. In any other state it sends the
        // play action.
        if (this.state == STATE_PLAYING) {
            intent = new Intent("com.landevan.reader.AUDIO_PAUSE");
        } else {
            intent = new Intent("com.landevan.reader.AUDIO_PLAY");
        }
        intent.addFlags(0x00000020);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage("com.prirenix.app000005");
        // All these broadcasts use request code 0. They stay separate PendingIntents because their
        // actions differ, while two intents with the same action would resolve to one.
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(mApp, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.paly_pause_music, pausePendingIntent);

        // Playing shows the pause icon and the active previous and next icons. Loading and paused
        // show the play icon and the paused variants. The stopped state never reaches this method
        // because both target callbacks check it first.
        if (state == STATE_PLAYING) {
            remoteViews.setImageViewResource(R.id.paly_pause_music, R.drawable.audio_notify_pause);
            remoteViews.setImageViewResource(R.id.iv_pre_world, R.drawable.audio_notify_pre);
            remoteViews.setImageViewResource(R.id.iv_next_world, R.drawable.audio_notify_next);
        } else if (state == STATE_LOADING || state == STATE_PAUSED) {
            remoteViews.setImageViewResource(R.id.paly_pause_music, R.drawable.audio_notify_play);
            remoteViews.setImageViewResource(R.id.iv_pre_world, R.drawable.audio_notify_pre_pause);
            remoteViews.setImageViewResource(R.id.iv_next_world, R.drawable.audio_notify_next_pause);
        }

        Intent preIntent = new Intent("com.landevan.reader.AUDIO_PRE");
        preIntent.addFlags(0x00000020);
        preIntent.setPackage("com.prirenix.app000005");
        PendingIntent prePendingIntent = PendingIntent.getBroadcast(mApp, 0, preIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_pre_world, prePendingIntent);

        Intent nextIntent = new Intent("com.landevan.reader.AUDIO_NEXT");
        nextIntent.addFlags(0x00000020);
        nextIntent.setPackage("com.prirenix.app000005");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(mApp, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_next_world, nextPendingIntent);

        Intent closeIntent = new Intent("com.landevan.reader.AUDIO_CLOSE");
        closeIntent.addFlags(0x00000020);
        closeIntent.setPackage("com.prirenix.app000005");
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(mApp, 0, closeIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.close_music, closePendingIntent);

        Intent intent1 = new Intent("com.landevan.reader.AUDIO_NOTIFICATION");
        intent1.addFlags(0x00000020);
        intent1.setPackage("com.prirenix.app000005");
        // Tapping the body of the notification sends this broadcast rather than opening an
        // activity directly.
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(mApp, 0, intent1, PendingIntent.FLAG_IMMUTABLE);

        // Ongoing means the user cannot swipe it away, so the close button or a cancel call is the
        // only way to remove it.
        Notification notification = new NotificationCompat.Builder(mApp)
                .setContent(remoteViews)
                .setContentIntent(pendingIntent1)
                .setSmallIcon(R.drawable.icon_small_notification)
                .setOngoing(true)
                .setChannelId("yuyinlangdu")
                .build();
        // Failures from notify are swallowed, so a failed post leaves no notification and raises
        // no error.
        try {
            notificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {

        }
    }
}
