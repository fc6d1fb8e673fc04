/*
 * Drives the comic reader and the comic home through their links, with TestServer answering
 * requests and TestUsers holding balances. The reader shows a chapter's pictures as children of
 * one page container and puts every prompt into a single panel view, so tests wait for that panel
 * to show the view they need. Paid chapters go from a login prompt, to payment or recharge
 * depending on the balance, to the bought chapter. The reload panel is reached by removing the
 * comic from the server's store for one load.
 */
package com.prirenix.app000005.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestScreens;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.TestUsers;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.essence.EssenceChannel;
import com.prirenix.app000005.essence.channel.EssenceChannelFragment;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.prirenix.app000005.personalcenter.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The comic screens against the server stand-in: the reader with a chapter's pictures, and for a
 * paid chapter the login, recharge and payment panels with what their buttons do, the reload
 * panel; the comic home's channel, whose rows show their covers and open the comic's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicScreensTest {

    /**
     * The screens helper owns every activity a test opens, so tearDown can close them all
     * together.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScreens screens = new TestScreens();

    @Before
    public void setUp() throws Exception {
        // Brings up the shared server before any screen loads, and resets the accounts so each
        // test starts from the same balances.
        TestServer.get();
        TestUsers.reset();
    }

    @After
    public void tearDown() throws Exception {
        // ActivityStack is static, so it is cleared here after the screens close, otherwise their
        // entries would reach the next test.
        screens.closeAll();
        TestUsers.reset();
        ActivityStack.getStack().clear();
    }

    private ComicReaderActivity open(String link) {
        return screens.open(link, ComicReaderActivity.class);
    }

    private static ViewGroup pages(ComicReaderActivity activity) {
        // Each picture in the open chapter is one child of this container, so the child count
        // tells how many pictures loaded.
        return activity.findViewById(R.id.comic_reader_pages);
    }

    /** Waits for the panel holding the view with the given id. */
    private static View awaitPanel(ComicReaderActivity activity, int id) throws Exception {
        // The panel view is found once and reused, because the reader swaps its contents rather
        // than replacing the panel; the wait needs both that the panel is visible and that it
        // holds the requested view.
        View panel = activity.findViewById(R.id.comic_reader_panel);
        TestServer.await(() -> panel.getVisibility() == View.VISIBLE && panel.findViewById(id) != null);
        return panel.findViewById(id);
    }

    private static String text(ComicReaderActivity activity, int id) {
        return ((TextView) activity.findViewById(R.id.comic_reader_panel).findViewById(id)).getText().toString();
    }

    @Test
    public void aLinkOpensTheChapterWithItsPicturesAndNextGoesOn() throws Exception {
        ComicReaderActivity activity = open("landevan://read_comic?id=3&order_num=1");
        // Chapter 1 is free and has two pictures; on the first chapter the previous button is
        // disabled.
        TestServer.await(() -> pages(activity).getChildCount() == 2);
        assertEquals("第1话 失踪的鱼干", ((TextView) activity.findViewById(R.id.common_title_bar_title_text_view)).getText().toString());
        assertFalse(activity.findViewById(R.id.comic_reader_previous_button).isEnabled());

        activity.findViewById(R.id.comic_reader_next_button).performClick();
        // Chapter 2 is paid and nobody is logged in, so moving on clears the pictures and shows
        // the login panel with the new chapter's name.
        awaitPanel(activity, R.id.need_charge_login_button);
        assertEquals(0, pages(activity).getChildCount());
        assertEquals("第2话 屋顶的脚印", text(activity, R.id.tv_chapter_name));
    }

    @Test
    public void aPaidChapterAsksToLogInThenToConfirmAndTheConfirmedChapterIsBought() throws Exception {
        ComicReaderActivity activity = open("landevan://read_comic?id=3&order_num=2");
        awaitPanel(activity, R.id.need_charge_login_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // After the login the panel switches from login to payment by itself, with no login result
        // handed back.
        TestUsers.login("13800000001", "reader01");
        View buy = awaitPanel(activity, R.id.need_pay_continue_read);
        // The account pays the discounted 15, so 500 becomes 485, and comic 3 goes on the auto-buy
        // list; the bought chapter shows three pictures and the panel is hidden.
        assertEquals("折扣价格：15书豆", text(activity, R.id.need_charge_actual_price_text_view));
        buy.performClick();
        TestServer.await(() -> pages(activity).getChildCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.comic_reader_panel).getVisibility());
        assertEquals(485, TestUsers.user("10001").getIntValue("egold"));
        assertTrue(TestUsers.user("10001").getJSONArray("auto_buy").contains("3"));
    }

    @Test
    public void aShortBalanceShowsTheRechargePanelWhoseButtonOpensTheRechargePage() throws Exception {
        // The second account has a balance of 0, so the recharge panel comes up instead of the
        // payment panel.
        TestUsers.login("13800000002", "reader02");
        ComicReaderActivity activity = open("landevan://read_comic?id=3&order_num=2");
        awaitPanel(activity, R.id.need_charge_charge_button).performClick();
        assertEquals("账户余额：0书豆 0书券", text(activity, R.id.need_charge_balance_text_view));
        // The recharge button opens the main screen of another package name.
        assertEquals("com.prirenix.landevan.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsTheReloadPanelWhichLoadsAgain() throws Exception {
        // The comic's record is taken out of the server's store so that the load fails and the
        // reload panel is shown.
        JSONArray comics = TestServer.get().store.data.getJSONArray("comics");
        JSONObject comic = TestServer.get().store.find("comics", "novel_id", "3");
        comics.remove(comic);
        ComicReaderActivity activity = open("landevan://read_comic?id=3&order_num=1");
        try {
            awaitPanel(activity, R.id.bt_reload);
        } finally {
            // The record is put back in a finally block, so that it is restored even when the wait
            // fails and the store, which every test shares, is left whole.
            comics.add(comic);
        }
        // With the record back, reloading shows chapter 1's two pictures.
        activity.findViewById(R.id.comic_reader_panel).findViewById(R.id.bt_reload).performClick();
        TestServer.await(() -> pages(activity).getChildCount() == 2);
    }

    @Test
    public void theComicHomeShowsItsChannelWhoseRowOpensTheComicsPage() throws Exception {
        ComicMainActivity activity = screens.open("landevan://comic_home?channel_id=comic", ComicMainActivity.class);
        EssenceChannelFragment channel = (EssenceChannelFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.comic_main_fragment_container);
        // The refresh is called by hand so that the channel asks for its rows once the fragment is
        // attached.
        channel.onRefresh();
        ListView list = activity.findViewById(R.id.essence_channel_novels_list_view);
        TestServer.await(() -> list.getAdapter().getCount() > 2);
        // Row 0 comes before the comics section, which is row 1.
        assertEquals("热门漫画", ((EssenceChannel) list.getAdapter().getItem(1)).title);

        View comic = list.getAdapter().getView(1, null, list).findViewById(R.id.novel_1_view);
        ImageView cover = comic.findViewById(R.id.novel_cover_image_view);
        // Each poll moves the main looper on by 250 ms, more than the 200 ms between handovers, so
        // a cover that is loaded reaches the view before the check; the 60 px width shows it is
        // the served picture and not a placeholder.
        TestServer.await(() -> {
            // Picasso hands loaded images over in batches, 200 ms apart; the served cover is 60 wide
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 60;
        });
        comic.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 1 in the read makes sure the comic page was opened with the type set to
        // 2.
        assertEquals(2, detail.getIntExtra("NOVEL_TYPE", 1));
    }
}
