/*
 * Drives the reward video screen under Robolectric with no ad behind it. It launches the screen
 * through CalrizoRewardVodActivity.launch, builds the activity from the intent that launch
 * recorded, then plays the video by hand through the shadow VideoView's listeners and the main
 * looper's clock. The first test checks the texts, the countdown after preparation and the end
 * card on completion. The second checks that the full-screen variant shows skip only after the
 * skip time and asks before skipping.
 */
package com.calrizo.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.calrizo.R;
import com.calrizo.core.media.VideoPlayerView;
import com.calrizo.core.media.dialog.RewardDialog;
import com.calrizo.ui.ids.RewardVodDialogIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

/** The reward video screen, with no ad behind it: the given video and texts, then the end card. */
@RunWith(RobolectricTestRunner.class)
public class CalrizoRewardVodActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks that the fullScreen flag chose the expected activity class, then runs setup so the
     * layout and its views exist before any lookup.
     */
    private <T extends CalrizoRewardVodActivity> T open(Class<T> screen, boolean fullScreen) {
        // The 5 matches the five seconds the second test waits before the skip control appears.
        CalrizoRewardVodActivity.launch(app, "reward-1", "https://example.com/v.mp4", "新书推荐", "看完视频领取奖励",
                null, false, fullScreen, 5, true, "广告", "Calrizo");
        // Robolectric does not start the activity but queues its intent on the shadow application;
        // this takes it off that queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Depends on the layout: the VideoPlayerView must be the parent's first child and the
     * VideoView its first child, or the casts fail.
     */
    private static ShadowVideoView video(CalrizoRewardVodActivity activity) {
        ViewGroup parent = activity.findViewById(R.id.calrizo_library_rl_parent);
        return shadowOf((VideoView) ((VideoPlayerView) parent.getChildAt(0)).getChildAt(0));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void playsTheVideoCountsDownAndShowsTheEndCard() {
        CalrizoRewardVodActivity activity = open(CalrizoRewardVodActivity.class, false);
        ShadowVideoView video = video(activity);

        assertEquals("https://example.com/v.mp4", video.getVideoPath());
        assertEquals("新书推荐", text(activity.findViewById(R.id.calrizo_library_tv_title)));
        assertEquals("看完视频领取奖励", text(activity.findViewById(R.id.calrizo_library_tv_desc)));
        assertEquals("查看详情", text(activity.findViewById(R.id.calrizo_library_tv_action)));
        assertEquals("Calrizo", text(activity.findViewById(R.id.calrizo_library_tv_ad_source)));

        // The shadow plays nothing, so the duration is set by hand before onPrepared is called.
        video.setDuration(15000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        // Advances the main looper by 600 ms so posted countdown work runs; with a 15000 ms
        // duration the label reads "15s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("15s", text(activity.findViewById(R.id.calrizo_library_tv_count_down)));

        // With completion fired, the end card is expected as the newest dialog.
        video.getOnCompletionListener().onCompletion(null);
        Dialog endCard = ShadowDialog.getLatestDialog();
        assertTrue(endCard.isShowing());
        assertEquals("新书推荐", text(endCard.findViewById(RewardVodDialogIds.title)));
        endCard.findViewById(RewardVodDialogIds.closeIcon).performClick();
        // Closing the end card must finish the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenSkipAppearsAfterSkipTimeAndAsksFirst() {
        CalrizoFullScreenVodActivity activity = open(CalrizoFullScreenVodActivity.class, true);
        View skip = activity.findViewById(R.id.calrizo_library_iv_skip);
        assertEquals(View.GONE, skip.getVisibility());

        // Five seconds of looper time reach the skip time given to launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("跳过将无法获得奖励，是否继续?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click, after which skip is hidden again and a
        // RewardDialog is the newest dialog.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, skip.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
    }
}
