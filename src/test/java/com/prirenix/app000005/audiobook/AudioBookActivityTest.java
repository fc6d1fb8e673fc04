/*
 * Drives the audiobook page through its links and buttons, with TestServer answering its requests
 * and TestUsers holding the accounts and balances. AudioPlayerManager is a single shared player,
 * so a test reads the playback state from it directly, and teardown releases it so the next test
 * starts idle. Episodes play through Robolectric's MediaPlayer, which setUp gives a fixed
 * duration. Popups are started for a result, so a test reads them from the page's started-activity
 * queue, builds them itself, and hands their answer back with receiveResult. Work that finishes
 * later is checked with TestServer.await.
 */
package com.prirenix.app000005.audiobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestScreens;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.TestUsers;
import com.prirenix.app000005.comic.ComicReaderActivity;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.common.pay.PayResult;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.personalcenter.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/**
 * The audiobook page against the server stand-in: the book and its episodes, playback through the
 * host's MediaPlayer, auto-subscribe, the shelf prompt, and the login, recharge and payment popups
 * that a paid episode opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioBookActivityTest {

    /**
     * Held once per test instance, but the player is the process-wide instance, so its state
     * carries over from one test to the next unless tearDown releases it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioPlayerManager player = AudioPlayerManager.getInstance();
    private final TestScreens screens = new TestScreens();

    @Before
    public void setUp() throws Exception {
        // Runs before any page opens, so the first request a page sends already has a server to
        // reach, and every test starts from the same accounts.
        TestServer.get();
        TestUsers.reset();
        // Every source reports a duration of 600000 ms (ten minutes) and no preparation delay, so
        // playback starts as soon as the source is set and awaitEpisode can use that duration to
        // tell that an episode is really loaded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void tearDown() throws Exception {
        // Screens close first and the player is released after them; ActivityStack is static, so
        // without the clear a finished page from this test would still be listed in the next one.
        screens.closeAll();
        player.release();
        TestUsers.reset();
        ActivityStack.getStack().clear();
    }

    private AudioBookActivity open(String link) {
        return screens.open(link, AudioBookActivity.class);
    }

    /**
     * Also requires the duration of 600000 set in setUp, so a chapter that is selected but not yet
     * prepared does not count as playing.
     */
    private void awaitEpisode(int order) throws Exception {
        TestServer.await(() -> player.isPlaying() && player.getCurrentChapter() != null
                && player.getCurrentChapter().orderNum == order && player.getDuration() == 600000);
    }

    /** The view with the given id in the row at position of a list, laid out first. */
    private static View row(Activity activity, int list, int position, int id) {
        // RecyclerView creates view holders only during layout, so without this measure and layout
        // findViewHolderForAdapterPosition returns null; 5000 px of height leaves room for several
        // rows to be bound.
        RecyclerView view = activity.findViewById(list);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
        // An id of 0 returns the whole row, for tests that click the row itself rather than a view
        // inside it.
        View item = view.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    private static View player(Activity activity, int id) {
        return row(activity, R.id.recycler_view, 0, id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The one-element array lets the lambda keep the start it found between polls, since a lambda
     * cannot assign a local variable.
     */
    private static ShadowActivity.IntentForResult awaitPopup(Activity activity, Class<?> popup) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The loop keeps pulling starts until it reaches one with a request code of zero or more,
        // which only startActivityForResult records; if the queue runs dry it returns false and
        // the next poll tries again.
        TestServer.await(() -> {
            // plain starts (the page itself, opened by its link) are passed over
            while ((started[0] == null || started[0].requestCode < 0)
                    && (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            }
            return started[0] != null;
        });
        // The first start made for a result must be the expected popup, so a different popup
        // coming first fails here rather than being skipped.
        assertEquals(popup.getName(), started[0].intent.getComponent().getClassName());
        return started[0];
    }

    @Test
    public void aLinkOpensTheBookAndPlaysItsFirstEpisode() throws Exception {
        AudioBookActivity activity = open("landevan://read_audio?id=4");
        awaitEpisode(1);
        // Row 0 holds the player controls, row 1 the book's name and narrator, row 2 a second book
        // shown after it.
        assertEquals("第1集", text(player(activity, R.id.audio_title_text_view)));
        assertEquals("夜航船", text(row(activity, R.id.recycler_view, 1, R.id.book_name_text_view)));
        assertEquals("主播：阿岚", text(row(activity, R.id.recycler_view, 1, R.id.zhubo_text_view)));
        assertEquals("山居笔记", text(row(activity, R.id.recycler_view, 2, R.id.book_name_text_view)));
        // The episode count arrives later than playback starts, so it is awaited instead of
        // asserted.
        TestServer.await(() -> "共3集".equals(text(activity.findViewById(R.id.table_of_contents_ji_text_view))));
    }

    @Test
    public void theContentsSortDescendingAndATappedEpisodePlays() throws Exception {
        AudioBookActivity activity = open("landevan://read_audio?id=4");
        awaitEpisode(1);
        // Waiting for the count first means the contents list has all three episodes before it is
        // sorted.
        TestServer.await(() -> "共3集".equals(text(activity.findViewById(R.id.table_of_contents_ji_text_view))));
        player(activity, R.id.audio_table_of_contents).performClick();
        View contents = activity.findViewById(R.id.table_of_contents_view_group);
        assertEquals(View.VISIBLE, contents.getVisibility());

        CheckBox sort = activity.findViewById(R.id.table_of_contents_sort_check_box);
        // Ticking the box reverses the list, so position 0 becomes episode 3 and position 1 is
        // episode 2, which the tap below plays.
        sort.performClick();
        assertEquals("倒序", sort.getText().toString());
        assertEquals("第3集", text(row(activity, R.id.table_of_contents_recycler_view, 0, R.id.catalog_list_item_title_text_view)));
        row(activity, R.id.table_of_contents_recycler_view, 1, 0).performClick();
        // Picking an episode hides the contents panel as well as starting playback.
        assertEquals(View.INVISIBLE, contents.getVisibility());
        awaitEpisode(2);
    }

    @Test
    public void nextPreviousAndSeekMoveThePlayback() throws Exception {
        AudioBookActivity activity = open("landevan://read_audio?id=4");
        awaitEpisode(1);
        player(activity, R.id.audio_next_button).performClick();
        awaitEpisode(2);
        player(activity, R.id.audio_previous_button).performClick();
        awaitEpisode(1);

        SeekBar bar = (SeekBar) player(activity, R.id.audio_progress_seek_bar);
        // The listener is called directly with fromUser true, as a finger drag would: 25 of the
        // bar's range gives 25% of 600000 ms, which is 150000 ms, shown as 02:30.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 25, true);
        // The seek is finished on the main looper, so it is drained before the position and label
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150000, player.getCurrentPosition());
        assertEquals("02:30", text(player(activity, R.id.audio_current_time_text_view)));

        player(activity, R.id.audio_play_or_pause_button).performClick();
        // A single tap on the play button pauses at once, with no wait needed.
        assertFalse(player.isPlaying());
    }

    @Test
    public void theBookResumesAtTheEpisodeAndPositionItWasLeftAt() throws Exception {
        AudioBookActivity activity = open("landevan://read_audio?id=4&order_num=2");
        awaitEpisode(2);
        // The position is saved when the player is released and the page finishes; the second link
        // has no episode number, so the page must take both the episode and the position from what
        // was saved.
        player.seekTo(120000);
        shadowOf(Looper.getMainLooper()).idle();
        player.release();
        activity.finish();

        open("landevan://read_audio?id=4");
        awaitEpisode(2);
        // The one-second window allows for a little playback after resuming at 120000 ms.
        TestServer.await(() -> player.getCurrentPosition() >= 120000 && player.getCurrentPosition() < 121000);
    }

    @Test
    public void theFloatingControllerOfAnotherPageReopensThePlayingBookWithoutRestartingIt() throws Exception {
        open("landevan://read_audio?id=4");
        awaitEpisode(1);
        player.seekTo(60000);
        // Any other page shows the floating controller while a book is playing; a comic reader is
        // used here.
        ComicReaderActivity other = screens.build(ComicReaderActivity.class, ComicReaderActivity.createIntent(app, "3", 1));
        View controller = other.findViewById(R.id.audio_book_controller_primary_button);
        assertTrue(controller.isShown());

        controller.performClick();
        Intent reopen = shadowOf(other).getNextStartedActivity();
        // The controller reopens the page with this flag set; the page built from that intent must
        // keep the current chapter and position rather than loading episode 1 from the start.
        assertTrue(reopen.getBooleanExtra(AudioBookActivity.FROM_CONTROLLER_EXTRA, false));
        AudioBookActivity again = screens.build(AudioBookActivity.class, reopen);
        TestServer.await(() -> again.findViewById(R.id.recycler_view) instanceof RecyclerView
                && ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        assertEquals(1, player.getCurrentChapter().orderNum);
        assertTrue(player.getCurrentPosition() >= 60000);

        // Closing the controller on the other page stops the shared player entirely, so isReady
        // turns false.
        other.findViewById(R.id.audio_book_controller_close_button).performClick();
        assertFalse(player.isReady());
    }

    @Test
    public void aPaidEpisodeAsksToLogInThenToConfirmThePaymentWhichIsDebited() throws Exception {
        AudioBookActivity activity = open("landevan://read_audio?id=4&order_num=3");
        // Episode 3 is paid and nobody is logged in, so the login popup comes first and nothing
        // plays.
        ShadowActivity.IntentForResult popup = awaitPopup(activity, AudioBookLoginRequiredActivity.class);
        assertFalse(player.isPlaying());

        AudioBookLoginRequiredActivity login = screens.build(AudioBookLoginRequiredActivity.class, popup.intent);
        login.findViewById(R.id.login_button).performClick();
        // The login button opens the login screen from the application context, so it is read from
        // the application's queue rather than from the popup's.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Logging in through TestUsers stands for finishing the login screen; the popup notices
        // the login and finishes with RESULT_OK by itself.
        TestUsers.login("13800000001", "reader01");
        TestServer.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // The popup's result is handed back by hand, since these screens are not linked by a
        // running activity stack; the page then checks the price and balance and opens the payment
        // popup.
        shadowOf(activity).receiveResult(popup.intent, Activity.RESULT_OK, null);
        popup = awaitPopup(activity, AudioBookPaymentRequiredActivity.class);
        assertEquals("30书豆", popup.intent.getStringExtra(AudioBookPaymentRequiredActivity.PRICE_EXTRA));
        assertEquals("500书豆", popup.intent.getStringExtra(AudioBookPaymentRequiredActivity.BALANCE_EXTRA));

        AudioBookPaymentRequiredActivity pay = screens.build(AudioBookPaymentRequiredActivity.class, popup.intent);
        assertEquals("第3集", text(pay.findViewById(R.id.title_text_view)));
        ((CheckBox) pay.findViewById(R.id.auto_subscribe_check_box)).setChecked(true);
        pay.findViewById(R.id.pay_button).performClick();
        Intent answer = shadowOf(pay).getResultIntent();
        assertEquals(0, answer.getIntExtra(AudioBookPaymentRequiredActivity.AUTO_SCRIBE_EXTRA, 1));

        shadowOf(activity).receiveResult(popup.intent, Activity.RESULT_OK, answer);
        awaitEpisode(3);
        // Paying 30 out of the account's 500 leaves 470, and book 4 is added to the account's
        // auto-buy list.
        assertEquals(470, TestUsers.user("10001").getIntValue("egold"));
        assertTrue(TestUsers.user("10001").getJSONArray("auto_buy").contains("4"));
    }

    @Test
    public void aShortBalanceOpensTheRechargePopupWhichClosesOnAPayment() throws Exception {
        // The second account has a balance of 0, so the 30 price opens the recharge popup instead
        // of the payment popup.
        TestUsers.login("13800000002", "reader02");
        AudioBookActivity activity = open("landevan://read_audio?id=4&order_num=3");
        ShadowActivity.IntentForResult popup = awaitPopup(activity, AudioBookRechargeRequiredActivity.class);
        assertEquals("0书豆", popup.intent.getStringExtra(AudioBookRechargeRequiredActivity.BALANCE_EXTRA));

        AudioBookRechargeRequiredActivity recharge = screens.build(AudioBookRechargeRequiredActivity.class, popup.intent);
        assertEquals("30书豆", text(recharge.findViewById(R.id.price_text_view)));
        recharge.findViewById(R.id.recharge_button).performClick();
        // The recharge button opens a page from the application context while the popup stays
        // open, waiting for the payment outcome.
        assertTrue(shadowOf(app).getNextStartedActivity() != null);
        assertFalse(recharge.isFinishing());

        // The popup listens for PayResult on the default EventBus: a failure leaves it open and
        // only a success closes it with RESULT_OK.
        EventBus.getDefault().post(new PayResult(PayResult.PayChannel.ALI_PAY, PayResult.PayStatus.FAIL));
        assertFalse(recharge.isFinishing());
        EventBus.getDefault().post(new PayResult(PayResult.PayChannel.ALI_PAY, PayResult.PayStatus.SUCCESS));
        assertTrue(recharge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
    }

    @Test
    public void autoSubscribeFromTheMenuBuysThePaidEpisodeWithoutAsking() throws Exception {
        TestUsers.login("13800000001", "reader01");
        AudioBookActivity activity = open("landevan://read_audio?id=4&order_num=2");
        awaitEpisode(2);
        // The title bar's right button opens the menu that holds the auto-subscribe item; its
        // label switches only once the server has accepted the change.
        activity.findViewById(R.id.title_bar_right_button).performClick();
        TextView subscribe = activity.findViewById(R.id.subscribe_menu_item);
        assertEquals("开启自动订阅", subscribe.getText().toString());
        subscribe.performClick();
        TestServer.await(() -> "关闭自动订阅".equals(subscribe.getText().toString()));
        assertEquals("已开启自动订阅", ShadowToast.getTextOfLatestToast());

        player(activity, R.id.audio_next_button).performClick();
        awaitEpisode(3);
        ShadowActivity.IntentForResult started;
        // Any popup would be started for a result with a request code of zero or more, so every
        // entry left in the queue must be a plain start; the 470 balance below shows that episode
        // 3 was bought with no prompt.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            assertTrue(started.requestCode < 0);
        }
        assertEquals(470, TestUsers.user("10001").getIntValue("egold"));
    }

    @Test
    public void leavingOffersTheShelfAfterALogin() throws Exception {
        AudioBookActivity activity = open("landevan://read_audio?id=4");
        awaitEpisode(1);
        // Leaving a book that is not on the shelf shows a StandardDialog; its positive button is
        // clicked on every dialog still showing, since dialogs from earlier in the run may be
        // listed too.
        activity.onBackPressed();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof StandardDialog && dialog.isShowing()) {
                dialog.findViewById(R.id.common_dialog_positive_button).performClick();
            }
        }
        // Adding to the shelf needs an account, so the login screen is started for a result.
        ShadowActivity.IntentForResult login = awaitPopup(activity, LoginActivity.class);

        TestUsers.login("13800000001", "reader01");
        // Once the login result is delivered, the page adds the book, shows the success toast and
        // finishes.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        TestServer.await(activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
