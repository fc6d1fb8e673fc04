/*
 * Tests reading aloud through SpeechManager and auto-read on an open reading page. A Recorder
 * registered with SpeechManager appends every ReadInfo it is given to spoken, and the tests poll
 * that list while advancing the main looper by hand. Speech and auto-read only move when posted
 * work runs, so idleFor sets their pace. Reading aloud starts only after the InnerGuideActivity
 * result is fed back to the reader. tearDown closes any built screens, ends the speech and then
 * closes the reader.
 */
package com.prirenix.app000005.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestScreens;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.guide.InnerGuideActivity;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.speech.ReadInfo;
import com.prirenix.app000005.speech.SpeakCallback;
import com.prirenix.app000005.speech.SpeechManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Reading aloud on the TTS stand-in, and auto-read. */
@RunWith(RobolectricTestRunner.class)
public class ReaderListenTest {

    private Reading reading;
    /**
     * Filled only by Recorder.onSpeakInfo, in the order SpeechManager reports; tests index it as
     * positions in that sequence.
     */
    private final List<ReadInfo> spoken = new ArrayList<>();
    /**
     * Holds activities built from the reader's intents so tearDown can close them all.
     */
    private final TestScreens screens = new TestScreens();

    @After
    public void tearDown() throws Exception {
        screens.closeAll();
        // Ends speech before the reader closes, so SpeechManager's state does not carry into the
        // next test.
        SpeechManager.getInstance().finishRead();
        reading.close();
    }

    @Test
    public void listeningMovesThroughThePageOnToTheNextChapterAndPausesResumesAndStops() throws Exception {
        // The stored speaking speed is set before the reader is opened.
        PreferenceUtils.putInt("last_speak_speed", 10);
        reading = Reading.open("5", 1);
        reading.awaitText("第一章 起雾");
        reading.click(R.id.menu_view_group_speak_menu_item);
        // Registered before the guide result below, so the first entries reported after that
        // result are recorded.
        SpeechManager.getInstance().addListener(new Recorder());
        Intent guide = reading.started(InnerGuideActivity.class);
        // Feeding RESULT_OK back for the guide screen is what lets reading aloud begin in these
        // tests.
        shadowOf(reading.activity()).receiveResult(guide, Activity.RESULT_OK, null);
        // The reading-aloud notification, on its channel, without a cover (the book has none).
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification is looked up under the id R.string.app_name, and must sit on the
        // "yuyinlangdu" channel, which must exist.
        assertEquals("yuyinlangdu", shadowOf(notifications).getNotification(R.string.app_name).getChannelId());
        assertNotNull(notifications.getNotificationChannel("yuyinlangdu"));

        awaitSpoken(3);
        // Entry 1 is paragraph 1, and entry 2 starts further into the text than entry 1, so speech
        // advances through segments.
        assertEquals(1, spoken.get(1).paragraphId);
        assertTrue(spoken.get(2).segment.start > spoken.get(1).segment.start);

        // Back while reading aloud shows the pause panel; 30 seconds of looper time with no new
        // entries proves speech stopped.
        reading.activity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View panel = reading.activity().findViewById(R.id.ll_speak_menue);
        assertEquals(View.VISIBLE, panel.getVisibility());
        int heard = spoken.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(heard, spoken.size());

        reading.click(R.id.tv_speak_resume);
        assertEquals(View.GONE, panel.getVisibility());
        // Each poll advances half a second of main-looper time and stops once the last entry is
        // from paragraphId 2; the page is then checked to have turned to chapter two.
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return spoken.get(spoken.size() - 1).paragraphId == 2;
        });
        reading.awaitText("第二章 石桥");

        // The pause action is sent only to this package, and idle() delivers it before the panel
        // is checked.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(NotificationReceiver.ACTION_PAUSE).setPackage("com.prirenix.app000005"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        reading.click(R.id.tv_speak_exit);
        assertTrue(SpeechManager.getInstance().isReading());
        // Exiting removes the reading-aloud notification and hides the panel.
        assertNull(shadowOf(notifications).getNotification(R.string.app_name));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void theHeadsetButtonTogglesReadingAloud() throws Exception {
        reading = Reading.open("1", 1);
        reading.awaitText("第一章 出山");
        reading.click(R.id.menu_view_group_speak_menu_item);
        shadowOf(reading.activity()).receiveResult(reading.started(InnerGuideActivity.class), Activity.RESULT_OK, null);
        // Right after the guide result, SpeechManager reports paused in this test.
        assertTrue(SpeechManager.getInstance().isPaused());

        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage("com.prirenix.app000005")
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(button, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SpeechManager.getInstance().isPaused());
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(button, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpeechManager.getInstance().isPaused());
    }

    @Test
    public void anotherScreenEndsReadingAloudWithANoteOnlyWhileReadingAloud() throws Exception {
        reading = Reading.open("1", 1);
        reading.awaitText("第一章 出山");
        // Before reading aloud is started, opening the comments shows no note.
        assertFalse(openComments());
        reading.click(R.id.menu_view_group_speak_menu_item);
        shadowOf(reading.activity()).receiveResult(reading.started(InnerGuideActivity.class), Activity.RESULT_OK, null);
        assertFalse(SpeechManager.getInstance().isReading());
        assertTrue(openComments());
        assertTrue(SpeechManager.getInstance().isReading());
    }

    /** Opens the novel's comments from the menu; whether the note that reading aloud ended showed. */
    private boolean openComments() {
        ShadowToast.reset();
        assertEquals(View.VISIBLE, reading.activity().findViewById(R.id.menu_view_group_comments_menu_item).getVisibility());
        reading.click(R.id.menu_view_group_comments_menu_item);
        screens.build(NovelCommentsActivity.class, reading.started(NovelCommentsActivity.class));
        return ShadowToast.showedToast("已退出语音朗读");
    }

    @Test
    public void autoReadRevealsTheNextPagesAtTheChosenSpeedUntilStopped() throws Exception {
        reading = Reading.open("1", 1);
        reading.awaitText("第一章 出山");
        // Waits for paragraphMap to hold key 2 before auto-read starts; the later check expects
        // the page to reach chapter two.
        TestServer.await(() -> reading.activity().novel.paragraphMap.get(2) != null);
        reading.click(R.id.menu_view_group_auto_read);
        AutoReader autoReader = reading.activity().autoReadController;
        assertTrue(autoReader.getAutoReading());

        SeekBar speed = reading.activity().findViewById(R.id.seekbar_auto_read);
        speed.setProgress(9);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand.
        // Progress 9 gives a speed of 5.0 and is stored as last_auto_read_speed.
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        assertEquals(5.0f, autoReader.getSpeed(), 0f);
        assertEquals(9, PreferenceUtils.getInt("last_auto_read_speed", 0));

        // Polls 200 ms of looper time at a time until auto-read has revealed chapter two, and
        // auto-read must still be running then.
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "第二章 渡口".equals(reading.view.currentPage.label);
        });
        assertTrue(autoReader.getAutoReading());

        reading.click(R.id.tv_auto_read_close);
        assertFalse(autoReader.getAutoReading());
        // Closing hides the auto-read bar and stops auto-read.
        assertEquals(View.GONE, reading.activity().findViewById(R.id.rl_auto_read_root).getVisibility());
    }

    private void awaitSpoken(final int count) throws InterruptedException {
        // Each poll advances two seconds of main-looper time so speech can report further
        // segments.
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return spoken.size() >= count;
        });
    }

    /**
     * Only onSpeakInfo records anything; null infos are skipped, so every entry of spoken can be
     * read without a null check.
     */
    private class Recorder implements SpeakCallback {
        @Override
        public void onSpeakInfo(ReadInfo info) {
            if (info != null) {
                spoken.add(info);
            }
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onSpeakSegment(NovelInfo book, int paragraphIndex) {
        }
    }
}
