package com.prirenix.app000005.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.active.ReadPlanActivity;
import com.prirenix.app000005.active.RedPackageActivity;
import com.prirenix.app000005.audiobook.AudioBookActivity;
import com.prirenix.app000005.bookshelf.NearlyReadActivity;
import com.prirenix.app000005.comic.ComicMainActivity;
import com.prirenix.app000005.comic.ComicReaderActivity;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.find.CategoriesActivity;
import com.prirenix.app000005.find.CommentSquareActivity;
import com.prirenix.app000005.find.InOutComeActivity;
import com.prirenix.app000005.find.LibraryActivity;
import com.prirenix.app000005.find.RankingMainActivity;
import com.prirenix.app000005.find.ReceiveRedPacketActivity;
import com.prirenix.app000005.find.SellUpdateActivity;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.novelcomments.ParagraphTalkListActivity;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.prirenix.app000005.personalcenter.AllCommentActivity;
import com.prirenix.app000005.personalcenter.AuthorActivity;
import com.prirenix.app000005.personalcenter.BindPhoneActivity;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;
import com.prirenix.app000005.personalcenter.CommonDialogActivity;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.personalcenter.MineAccountFinancialRecordActivity;
import com.prirenix.app000005.personalcenter.PersonalActivity;
import com.prirenix.app000005.personalcenter.PersonalSettingActivity;
import com.prirenix.app000005.personalcenter.ReadRewardActivity;
import com.prirenix.app000005.personalcenter.ShareGetMoneyActivity;
import com.prirenix.app000005.personalcenter.ShareIncomeActivity;
import com.prirenix.app000005.personalcenter.ShareInviteActivity;
import com.prirenix.app000005.personalcenter.ShareRankActivity;
import com.prirenix.app000005.personalcenter.SystemMesageActivity;
import com.prirenix.app000005.reader.ReaderActivity;
import com.prirenix.app000005.reward.ChooseRewardMoneyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** landevan:// links routed to their actions, and the web page that hands its links back. */
@RunWith(RobolectricTestRunner.class)
public class PushRouterTest {

    /** Links come from screens, list holders given the application, and push receivers. */
    private Application host;

    @Before
    public void setUp() {
        // Routing from the application records starts on the application's shadow, which is what
        // route() reads.
        host = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Routing can push screens onto the shared ActivityStack. Clearing it keeps one test's
        // stack from affecting the next.
        ActivityStack.getStack().clear();
    }

    private Intent route(String link) {
        PushRouter.route(host, link);
        // Returns null when the router started nothing, as for unknown actions and other schemes.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Each row: the link, the screen it opens (class or name), then its extras as name, value pairs. */
    private static final Object[][] SCREENS = {
            {"landevan://h5?url=https%3A%2F%2Fexample.org%2Fp", WebshellActivity.class, "url", "https://example.org/p"},
            {"landevan://book_detail?id=7&type=2&videoTime=30", NovelDetailActivity.class,
                    "NOVEL_ID", "7", "NOVEL_TYPE", 2, "video_time", 30},
            {"landevan://charge?amount=6", "com.prirenix.landevan.MainActivity"},
            {"landevan://login", LoginActivity.class},
            {"landevan://dialog?pic=p&title=t&content=c&yesText=y&noText=n&yesSchema=landevan://book_detail?id=1",
                    CommonDialogActivity.class, "pic", "p", "title", "t", "content", "c", "yesText", "y", "noText", "n",
                    "yesSchema", "landevan://book_detail?id=1", "noSchema", null},
            {"landevan://top_detail?name=sell&show_name=Hot&type=2", SellUpdateActivity.class,
                    "sellOrUpdate", "sell", "showName", "Hot", "type", "2"},
            {"landevan://comment?id=5&novel_show=1", CommentDetailActivity.class, "commentId", "5", "novel_show", "1"},
            {"landevan://sys_msg", SystemMesageActivity.class},
            {"landevan://bind_phone", BindPhoneActivity.class},
            {"landevan://shuku_index?tag=3&tag_name=City", LibraryActivity.class, "tag", "3", "tag_name", "City"},
            {"landevan://top_index", RankingMainActivity.class},
            {"landevan://modify_userdata", PersonalSettingActivity.class},
            {"landevan://reward?novelName=N&novelId=7&novelAuthor=A&chooseMoney=500", ChooseRewardMoneyActivity.class,
                    "novelName", "N", "novelId", "7", "novelAuthor", "A", "chooseMoney", 500},
            {"landevan://inOutCome?title=t&righttext=r&schema=s&type=2", InOutComeActivity.class,
                    "title", "t", "righttext", "r", "schema", "s", "templete", "2"},
            {"landevan://redPacket?redPacketId=9", ReceiveRedPacketActivity.class,
                    "redpacket_id", "9", "redpacket_token", ""},
            {"landevan://paragraph_talk?novel_id=7&order_num=3&charpter_name=C&novel_show=1", ParagraphTalkListActivity.class,
                    "novel_id", "7", "order_num", "3", "charpter_name", "C", "novel_show", "1"},
            {"landevan://read_book?id=7&recommend=1&order_num=3", ReaderActivity.class,
                    "NOVEL_ID", "7", "SHOW_RECOMMEND_DIALOG", true, "LINE_CHAPTER_ORDER", 3},
            {"landevan://read_chapter?id=7&order_num=4", ReaderActivity.class, "NOVEL_ID", "7", "CHAPTER_ORDER", 4},
            {"landevan://share_income", ShareIncomeActivity.class},
            {"landevan://read_plan", ReadPlanActivity.class},
            {"landevan://share_rank?type=1", ShareRankActivity.class, "pos", 0},
            {"landevan://share_invite", ShareInviteActivity.class},
            {"landevan://comment_square", CommentSquareActivity.class},
            {"landevan://all_comment_reward?type=2&title=T&personal_id=8", AllCommentActivity.class,
                    "type", 2, "title", "T", "personal_id", "8"},
            {"landevan://personal?personal_id=8", PersonalActivity.class, "personal_id", "8"},
            {"landevan://latest_read", NearlyReadActivity.class},
            {"landevan://financialrecord?page=award&key=k", MineAccountFinancialRecordActivity.class, "pos", 1, "key", "k"},
            {"landevan://comic_home?channel_id=2", ComicMainActivity.class, "channel_id", "2"},
            {"landevan://read_comic?id=7&order_num=2", ComicReaderActivity.class,
                    "NOVEL_ID", "7", ComicReaderActivity.Companion.getChapterOrderKey(), 2},
            {"landevan://share_bag?request_url=%2Fbag", RedPackageActivity.class, "request_url", "/bag"},
            {"landevan://my_small_money", ShareGetMoneyActivity.class},
            {"landevan://read_award", ReadRewardActivity.class},
            {"landevan://novel_comment?novel_id=7&pic=p&novel_name=N&score=4.5", NovelCommentsActivity.class,
                    "NOVEL_ID", "7", "COVER_Url", "p", "NOVEL_NAME", "N", "AUTHOR", "", "NOVEL_RATING", 4.5f},
            {"landevan://author?author_id=3&personal_id=8", AuthorActivity.class, "author_id", "3", "personal_id", "8"},
            {"landevan://read_audio?id=7&order_num=2", AudioBookActivity.class,
                    "NOVEL_ID", "7", "NOVEL_ORDER_NUM", "2", "FROM_CONTROLLER", false},
            {"landevan://classification?filter=f&key=k&depth=1", CategoriesActivity.class, "filter", "f", "key", "k"},
    };

    @Test
    public void eachActionOpensItsScreenWithItsExtras() {
        // Rows are checked in order within one test, so the first failing link stops the rest.
        // Each assertion message carries the link.
        for (Object[] row : SCREENS) {
            String link = (String) row[0];
            Intent intent = route(link);
            assertNotNull(link, intent);
            // Column 1 is either a Class or a plain class name. charge is given by name,
            // com.prirenix.landevan.MainActivity, rather than by a class.
            String screen = row[1] instanceof Class ? ((Class<?>) row[1]).getName() : (String) row[1];
            assertEquals(link, screen, intent.getComponent().getClassName());
            // getExtras() is null when the intent carries none. Using an empty Bundle makes each
            // expected null compare against get()'s null, not throw.
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            // Pairs start at index 2 and step by two. Values compare with equals, so the type
            // matters: NOVEL_TYPE must be the Integer 2 while SellUpdate's type is the String "2",
            // and NOVEL_RATING must be a Float. An expected null passes whether the extra is
            // absent or set to null, as with noSchema.
            for (int i = 2; i < row.length; i += 2) {
                assertEquals(link + " " + row[i], row[i + 1], extras.get((String) row[i]));
            }
        }
    }

    @Test
    public void aLinkMissingOrMalformedInOnePartStillOpensItsScreen() {
        // Without type the screen still opens and the type extra is left off entirely, rather than
        // set to a default.
        Intent intent = route("landevan://all_comment_reward?title=T&personal_id=8");
        assertEquals(AllCommentActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra("type"));

        // "100%" is not a valid percent escape. Only that value falls back to an empty string, and
        // the other parameters are still read.
        intent = route("landevan://all_comment_reward?type=1&title=100%&personal_id=8");
        assertEquals("", intent.getStringExtra("title"));
        assertEquals("8", intent.getStringExtra("personal_id"));

        // A non-numeric order_num drops just LINE_CHAPTER_ORDER, and the reader still opens.
        intent = route("landevan://read_book?id=7&order_num=last");
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra("LINE_CHAPTER_ORDER"));
    }

    @Test
    public void unknownNameToastsAndOtherSchemesAreDropped() {
        // An action name the router does not know starts nothing and shows the upgrade toast.
        assertNull(route("landevan://no_such_page?id=1"));
        assertEquals("当前版本过低，请升级至最新版本", ShadowToast.getTextOfLatestToast());

        // A different scheme and a link with a single slash after landevan: are both dropped
        // without starting anything. The toast count of 1 shows that neither of them toasted.
        assertNull(route("wandu://book_detail?id=1"));
        assertNull(route("landevan:/book_detail"));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void webPageLoadsANestedUrlAndRoutesItsOwnLinks() {
        // The url value is not encoded and has its own ?c=1. Everything after url= reaches the
        // extra unchanged.
        Intent intent = route("landevan://h5?url=https://example.org/a/b?c=1");
        assertEquals("https://example.org/a/b?c=1", intent.getStringExtra("url"));

        WebshellActivity page = Robolectric.buildActivity(WebshellActivity.class, intent).setup().get();
        // The page hosts a fragment in the content frame whose view is the WebView itself.
        WebView webView = (WebView) page.getFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals("https://example.org/a/b?c=1", shadowOf(webView).getLastLoadedUrl());

        // Returning true means the WebView does not load the landevan link itself. The page routes
        // it instead, so the detail start is recorded on the page, with id 9 as NOVEL_ID.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "landevan://book_detail?id=9"));
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9", detail.getStringExtra("NOVEL_ID"));
    }
}
