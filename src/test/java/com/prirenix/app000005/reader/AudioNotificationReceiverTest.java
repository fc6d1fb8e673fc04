/*
 * Plays an audiobook through the AudioPlayerManager singleton and drives it by broadcasting the
 * notification's actions to AudioNotificationReceiver, checking the player and the posted
 * notification after each one. send() broadcasts within the app's package and idles the main
 * looper, so the receiver has run before the next assert. awaitEpisode polls until the player is
 * playing the wanted chapter. Because the player is shared, tearDown releases it, clears
 * ActivityStack and settles pending requests.
 */
package com.prirenix.app000005.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.audiobook.AudioBookActivity;
import com.prirenix.app000005.audiobook.AudioPlayerManager;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.model.NovelInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The audiobook notification, and its buttons reaching the player through the receiver. */
@RunWith(RobolectricTestRunner.class)
public class AudioNotificationReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioPlayerManager player = AudioPlayerManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // Gets TestServer before anything asks it for chapters.
        TestServer.get();
        // Every media source reports a duration of 600000 ms and no preparation delay, so playback
        // starts without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void tearDown() throws Exception {
        player.release();
        ActivityStack.getStack().clear();
        TestServer.settleRequests();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitEpisode(int order) throws Exception {
        TestServer.await(() -> player.isPlaying() && player.getCurrentChapter() != null
                && player.getCurrentChapter().orderNum == order);
    }

    @Test
    public void theNotificationShowsThePlayingBookAndItsButtonsDriveThePlayer() throws Exception {
        NovelInfo book = new NovelInfo();
        book.novelId = "4";
        book.novelName = "夜航船";
        book.pic = "http://" + TestServer.get().host() + "/media/4.png";
        // Loads chapter 1 of novel 4 with no activity. The cover URL points at the test server, so
        // the notification's image can load.
        player.loadChapter(null, book, "1");
        awaitEpisode(1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        TestServer.await(() -> {
            // Picasso hands loaded images over in batches, 200 ms apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The notification is posted under the app_name string id.
            return shadowOf(notifications).getNotification(R.string.app_name) != null;
        });
        Notification shown = shadowOf(notifications).getNotification(R.string.app_name);
        // The tingshu channel must both be set on the notification and exist in the manager.
        assertEquals("tingshu", shown.getChannelId());
        assertNotNull(notifications.getNotificationChannel("tingshu"));

        send(AudioNotificationReceiver.ACTION_PAUSE);
        // Pause takes effect at once, so no wait is needed.
        assertFalse(player.isPlaying());
        send(AudioNotificationReceiver.ACTION_PLAY);
        awaitEpisode(1);
        send(AudioNotificationReceiver.ACTION_NEXT);
        awaitEpisode(2);
        send(AudioNotificationReceiver.ACTION_PRE);
        awaitEpisode(1);

        // Tapping the notification starts AudioBookActivity from the application for the same
        // novel.
        send(AudioNotificationReceiver.ACTION_NOTIFICATION);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioBookActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("NOVEL_ID"));

        send(AudioNotificationReceiver.ACTION_CLOSE);
        // Close releases the player and removes the notification.
        assertFalse(player.isReady());
        assertNull(shadowOf(notifications).getNotification(R.string.app_name));
    }
}
