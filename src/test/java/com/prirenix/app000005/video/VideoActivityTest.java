/*
 * Robolectric tests of VideoActivity, which drives the VideoPlayerManager singleton. The controls
 * pause and resume, seek and flip AppConfig.featureEnabled, and back finishes with a
 * play-when-ready answer. The end panel replays the video or starts ComicReaderActivity, and the
 * mute box stops an audiobook playing through AudioPlayerManager. setUp makes every media source
 * 60 s long and clears the flag, open() waits for playback, and tearDown releases the audio player
 * and clears ActivityStack so that no shared state reaches the next test.
 */
package com.prirenix.app000005.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestScreens;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.audiobook.AudioPlayerManager;
import com.prirenix.app000005.comic.ComicReaderActivity;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.model.NovelInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The full-screen video over the shared player: its controls, its end panel and its answer. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The singleton outlives each activity, so the tests check the player's state here rather than
     * the views.
     */
    private final VideoPlayerManager video = VideoPlayerManager.getInstance();
    private final TestScreens screens = new TestScreens();

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        // Every source reports a duration of 60000 ms with no preparation delay. open() waits for
        // that duration, and the seek and end-panel numbers are derived from it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The flag starts false in every test, so each mute click can be checked as a flip.
        AppConfig.featureEnabled = false;
    }

    @After
    public void tearDown() throws Exception {
        screens.closeAll();
        AudioPlayerManager.getInstance().release();
        // ActivityStack is shared across the app, so whatever this test pushed onto it is cleared.
        ActivityStack.getStack().clear();
        TestServer.settleRequests();
    }

    private VideoActivity open() throws Exception {
        Intent intent = new Intent(app, VideoActivity.class);
        // The video is fetched from TestServer's own host.
        intent.putExtra("url", "http://" + TestServer.get().host() + "/media/trailer.mp4");
        intent.putExtra(VideoActivity.CONTINUE_READING_TEXT_KEY, "继续阅读");
        // The continue-reading schema names a comic, which is why the end panel's button starts
        // ComicReaderActivity.
        intent.putExtra(VideoActivity.CONTINUE_READING_SCHEMA_KEY, "landevan://read_comic?id=3&order_num=1");
        VideoActivity activity = screens.build(VideoActivity.class, intent);
        // Playback begins only after preparation, so the test waits until the player both plays
        // and reports 60000 ms.
        TestServer.await(() -> video.isPlaying() && video.getDuration() == 60000);
        return activity;
    }

    @Test
    public void theControlsPauseSeekAndMuteAndBackAnswersThePlayState() throws Exception {
        VideoActivity activity = open();
        activity.findViewById(R.id.pause_or_resume_button).performClick();
        assertFalse(video.isPlaying());
        activity.findViewById(R.id.pause_or_resume_button).performClick();
        assertTrue(video.isPlaying());

        SeekBar bar = activity.findViewById(R.id.progress_seek_bar);
        // The bar's scale is 0 to 100 here, so 50 of a 60000 ms video is 30000 ms. The seek is
        // applied when tracking stops and the main looper runs.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, video.getCurrentPosition());

        activity.findViewById(R.id.mute_check_box).performClick();
        assertTrue(AppConfig.featureEnabled);
        activity.findViewById(R.id.mute_check_box).performClick();
        assertFalse(AppConfig.featureEnabled);

        // The video was playing when back was pressed, so the activity finishes with RESULT_OK and
        // PLAY_WHEN_READY_KEY true.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(VideoActivity.PLAY_WHEN_READY_KEY, false));
    }

    @Test
    public void theEndPanelReplaysOrContinuesReading() throws Exception {
        VideoActivity activity = open();
        View end = activity.findViewById(R.id.video_end_view_group);
        // Advancing the clock 61 s, past the 60 s duration, lets the video complete. The panel may
        // show only after further work, hence the await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61000));
        TestServer.await(() -> end.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.replay_button).performClick();
        // Replay hides the panel as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, end.getVisibility());
        // From the start: hiding the focused end panel may let one 15 ms frame of the test clock pass.
        assertTrue(video.getCurrentPosition() < 1000);
        assertTrue(video.isPlaying());

        activity.findViewById(R.id.continue_reading_button).performClick();
        assertEquals(ComicReaderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVideosSoundAndAnAudiobookTakeTurns() throws Exception {
        AudioPlayerManager audio = AudioPlayerManager.getInstance();
        NovelInfo book = new NovelInfo();
        book.novelId = "4";
        // Chapter 1 of book 4 is loaded with a null first argument, and the audiobook playing is
        // what sets the flag to true.
        audio.loadChapter(null, book, "1");
        TestServer.await(audio::isPlaying);
        assertTrue(AppConfig.featureEnabled);

        VideoActivity activity = open();
        // One click of the mute box clears the flag and stops the audiobook, so the two never play
        // together.
        activity.findViewById(R.id.mute_check_box).performClick();
        assertFalse(AppConfig.featureEnabled);
        assertFalse(audio.isPlaying());
    }
}
