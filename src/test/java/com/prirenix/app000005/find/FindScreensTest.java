/*
 * Drives the find-section screens against the in-process ApiServer, logged in as user 10001 with a
 * real session token from the server store. Screens load their data asynchronously, so tests wait
 * with TestServer.await before checking, and settleRequests lets requests still running finish
 * after each test. Expected titles come from the server's seeded data. Rankings and boards order
 * by read count or update time, and the list checks depend on that order.
 */
package com.prirenix.app000005.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.HomeScreen;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.find.fragment.FindFragment;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;
import com.prirenix.app000005.personalcenter.model.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ApiServer;

/** The find screens that the jump actions open, against the server stand-in, logged in as 10001. */
@RunWith(RobolectricTestRunner.class)
public class FindScreensTest {

    private ApiServer server;

    @Before
    public void logIn() throws Exception {
        server = TestServer.get();
        LoginResponse.UserAccount account = new LoginResponse.UserAccount();
        account.userId = "10001";
        // Opens a server-side session for 10001, so requests signed with this token are accepted
        // as that user.
        account.token = server.store.openSession("10001");
        // Logs in with the account alone, passing no response object.
        AccountManager.getInstance().onLoginSuccess(null, account);
    }

    /** Lets the requests under way answer here, not in the next test's start. */
    @After
    public void settleRequests() throws Exception {
        // Without this, responses still running could arrive during the next test's setup and
        // change its state.
        TestServer.settleRequests();
    }

    @Test
    public void theLibraryLinkOpensTheCategoriesTitledWithTheTagName() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Routed from a plain activity, so the started library intent is recorded on that
        // activity's shadow.
        PushRouter.route(home, "landevan://shuku_index?tag=3&tag_name=City");
        Intent started = shadowOf(home).getNextStartedActivity();
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, started).setup().get();
        // The title bar shows the link's tag_name, City.
        assertEquals("City", text(library, R.id.common_title_bar_title_text_view));
        assertEquals(CategoriesFragment.class, library.getSupportFragmentManager()
                .findFragmentById(R.id.categories_fragment_view_group).getClass());
    }

    @Test
    public void theRankingsShowEachBoardsFirstNovelsInOrder() throws Exception {
        RankingMainActivity rankings = Robolectric.buildActivity(RankingMainActivity.class).setup().get();
        // The board names arrive with the server response. Waiting for a non-empty first label
        // avoids reading the empty initial text.
        TestServer.await(() -> text(rankings, R.id.tv_rank_0).length() > 0);
        // The first board, "sell", orders by read count.
        assertEquals("山海行记", text(rankings, R.id.tv_rank_0));
        assertEquals("剑出青云", text(rankings, R.id.tv_rank_1));
    }

    @Test
    public void aBoardOpensOnThePageOfItsTypeAndListsItsNovels() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellUpdateActivity.class)
                .putExtra("sellOrUpdate", "update").putExtra("showName", "更新榜").putExtra("type", "2");
        SellUpdateActivity board = Robolectric.buildActivity(SellUpdateActivity.class, intent).setup().get();
        ViewPager pager = board.findViewById(R.id.vp_sell_update);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("更新榜", text(board, R.id.common_title_bar_title_text_view));
        // The book name view exists only once a row has been built, so the check for null comes
        // before reading its text.
        TestServer.await(() -> board.findViewById(R.id.tv_book_name) != null
                && text(board, R.id.tv_book_name).length() > 0);
        // "update" orders by update time: the latest updated novel comes first.
        assertEquals("晚风小巷", text(board, R.id.tv_book_name));
    }

    @Test
    public void theSellBoardRanksItsWeekAndItsMonthByTheirOwnReads() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellUpdateActivity.class)
                .putExtra("sellOrUpdate", "sell").putExtra("showName", "畅销榜");
        SellUpdateActivity board = Robolectric.buildActivity(SellUpdateActivity.class, intent).setup().get();
        ViewPager pager = board.findViewById(R.id.vp_sell_update);
        // The pager's children: its tab strip, then the week and the month pages.
        TestServer.await(() -> pager.getChildCount() == 3
                && ((ListView) pager.getChildAt(1)).getCount() > 0 && ((ListView) pager.getChildAt(2)).getCount() > 0);
        assertEquals("山海行记", ((NovelInfo) ((ListView) pager.getChildAt(1)).getItemAtPosition(0)).novelName);
        // The two boards differ at their top rows, which shows that each page ranks by its own
        // period's reads.
        assertEquals("长街灯火", ((NovelInfo) ((ListView) pager.getChildAt(2)).getItemAtPosition(0)).novelName);
    }

    @Test
    public void theRedPacketRecordsListTheUsersPackets() throws Exception {
        // The record carries only novel_id 2. The listed item is expected to show that novel's
        // name, 长街灯火, next to this record's +5书券.
        server.store.data.getJSONArray("packet_records").add(JSON.parseObject("{\"id\":99,\"userid\":\"10001\","
                + "\"financial_type\":\"1\",\"novel_id\":\"2\",\"add_time\":1700000000,\"title\":\"红包\",\"egold\":\"+5书券\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InOutComeActivity.class)
                .putExtra("title", "红包记录").putExtra("templete", "1");
        InOutComeActivity records = Robolectric.buildActivity(InOutComeActivity.class, intent).setup().get();
        TestServer.await(() -> !records.getUserItems().isEmpty());
        assertTrue(records.getUserItems().stream().anyMatch(item -> "长街灯火".equals(item.novel_name) && "+5书券".equals(item.egold)));
    }

    @Test
    public void theCommentSquareListsCommentsAndTheRemindersListReplies() throws Exception {
        CommentSquareActivity square = Robolectric.buildActivity(CommentSquareActivity.class).setup().get();
        TestServer.await(() -> !square.getItems().isEmpty());
        assertTrue(square.getItems().stream().anyMatch(comment -> "开篇很有画面感。".equals(comment.content)));

        ReplyRemindActivity replies = Robolectric.buildActivity(ReplyRemindActivity.class).setup().get();
        TestServer.await(() -> !replies.getItems().isEmpty());
        // The first reply in the list is the seeded answer shown here.
        assertEquals("同感，开篇就入迷了。", replies.getItems().get(0).content);

        // Each opens a comment's thread: a reply the thread of the comment it answers.
        firstRow(square).findViewById(R.id.tv_comment_num).performClick();
        assertEquals(CommentDetailActivity.class.getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());
        firstRow(replies).performClick();
        // A reply row opens the thread of the comment it answers, whose id is 1.
        assertEquals("1", shadowOf(replies).getNextStartedActivity().getStringExtra("commentId"));
    }

    private static View firstRow(Activity screen) {
        ListView list = screen.findViewById(R.id.listview);
        // With headers, the adapter's positions count the header rows too. Starting at
        // getHeaderViewsCount() builds the first data row.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void theFindPageShowsTheFindItemsAsRows() throws Exception {
        // Nothing in the app shows the find page: it is hosted here as a fragment, with the default
        // find items (an icon row of three, a gray line and three single rows).
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before settling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commitNow();
        HomeScreen.settle(100);
        // Reads the row texts in list order, so the six titles must appear in this exact order.
        assertEquals(List.of("任务", "活动", "红包", "书库", "排行榜", "书评广场"),
                HomeScreen.texts(host.findViewById(R.id.lv_find)));
    }

    private static String text(Activity activity, int id) {
        // Assumes the id is a TextView present in the current layout; otherwise this throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
