/*
 * Opens the novel's other screens against the test server as the logged-in author. start builds
 * each screen from an Intent carrying the given extras and checks that it shows no action bar.
 * Tests act on views or call list listeners directly, wait with TestServer.await for replies, and
 * check what the screen shows and what the server's store now holds. The comment test removes the
 * comments it added in a finally block, and the share test registers this object on the default
 * EventBus to receive the ShareResult that is posted.
 */
package com.landevan.duihuaedit.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.landevan.duihuaedit.account.bean.ShareInformation;
import com.landevan.duihuaedit.EditorLogin;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.share.ShareResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import de.greenrobot.event.EventBus;
import server.ApiServer;

/** The novel's other screens: its role, its comments, its info with a chapter deleted, and the published page's copy. */
@RunWith(RobolectricTestRunner.class)
public class NovelScreensTest {

    private ApiServer server;

    @Before
    public void logIn() throws Exception {
        server = EditorLogin.asAuthor();
    }

    @Test
    public void aRoleIsNamedAndAnswersWithTheIdItWasGiven() {
        // Blank head and name extras with a padded typed name check that the returned name is
        // trimmed and that the given role id comes back unchanged with result code 200.
        CreateRoleActivity role = start(CreateRoleActivity.class, new Intent().putExtra("role_id", 7L).putExtra("role_head", " ").putExtra("role_name", " "));
        ((EditText) role.findViewById(R.id.et_name)).setText(" 陈舟 ");
        role.findViewById(R.id.common_title_bar_right_text_view).performClick();
        assertEquals(200, shadowOf(role).getResultCode());
        Intent result = shadowOf(role).getResultIntent();
        assertEquals(7L, result.getLongExtra("role_id", 0));
        assertEquals("陈舟", result.getStringExtra("role_name"));
    }

    @Test
    public void theCommentsOfANovelAreListedUnderItsHeader() throws Exception {
        NovelCommentActivity comments = start(NovelCommentActivity.class, new Intent().putExtra("novel_id", "d1"));
        ListView list = comments.findViewById(R.id.listview);
        // Item 1 is read as the first comment, so row 0 holds something else, and more than two
        // rows means the comments have loaded.
        TestServer.await(() -> list.getAdapter().getCount() > 2);
        assertEquals("雨夜来信", ((TextView) comments.findViewById(R.id.comments_novel_name_text_view)).getText().toString());
        assertEquals("后面呢？", ((com.prirenix.app000005.model.Comment) list.getAdapter().getItem(1)).content);
    }

    @Test
    public void aCommentAndAReplyToAnotherUsersCommentArePosted() throws Exception {
        NovelCommentActivity comments = start(NovelCommentActivity.class, new Intent().putExtra("novel_id", "d1"));
        ListView list = comments.findViewById(R.id.listview);
        TestServer.await(() -> list.getAdapter().getCount() > 2);
        EditText box = comments.findViewById(R.id.ed_dis_detail);
        // A live reference to the store's comments array: new comments appear in it as the server
        // stores them, and the finally block cuts them off again so other tests see the store as
        // it was.
        JSONArray stored = server.store.data.getJSONArray("comments");
        int before = stored.size();
        try {
            box.setText("等更新");
            comments.findViewById(R.id.bt_dis_detail_pub).performClick();
            // The new comment is expected at item 1, ahead of the older ones.
            TestServer.await(() -> "等更新".equals(((com.prirenix.app000005.model.Comment) list.getAdapter().getItem(1)).content));

            // Clicking row 2 picks that comment to reply to, and the reply is then expected to be
            // stored with parent_cid 101 and novel d1.
            list.getOnItemClickListener().onItemClick(list, null, 2, 2);
            box.setText("快了");
            comments.findViewById(R.id.bt_dis_detail_pub).performClick();
            TestServer.await(() -> stored.size() == before + 2);
            assertEquals("101", stored.getJSONObject(before + 1).getString("parent_cid"));
            assertEquals("d1", stored.getJSONObject(before + 1).getString("novel_id"));
        } finally {
            // Requests are settled before trimming, so a late reply cannot add to the array after
            // the cleanup.
            TestServer.settleRequests();
            stored.subList(before, stored.size()).clear();
        }
    }

    @Test
    public void aChapterDeletedFromTheNovelInfoLeavesTheServer() throws Exception {
        // A second, empty chapter is added to d1 so that there is one to delete, and the info
        // screen then counts two chapters.
        server.store.find("dnovels", "novel_id", "d1").getJSONArray("chapters").add(com.alibaba.fastjson.JSON.parseObject(
                "{\"chapter_id\":\"1002\",\"name\":\"第2话\",\"roles\":[],\"contents\":[]}"));
        NovelInfoActivity info = start(NovelInfoActivity.class, new Intent().putExtra("novel_id", "d1"));
        ListView list = info.findViewById(R.id.listview);
        TestServer.await(() -> list.getAdapter().getCount() == 5);
        assertEquals("2", ((TextView) info.findViewById(R.id.tv_total_par_num)).getText().toString());

        // Row 3 is long-pressed, and the confirm dialog's positive button sends the delete, after
        // which the store keeps one chapter and the list shows one row fewer.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's click handler before the wait on the server.
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.await(() -> server.store.find("dnovels", "novel_id", "d1").getJSONArray("chapters").size() == 1);
        TestServer.await(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void thePublishedPageCopiesTheShareTextAndSharesTheNovel() {
        ShareInformation share = new ShareInformation();
        share.copyText = "《雨夜来信》";
        NovelPubSuccessActivity page = start(NovelPubSuccessActivity.class, new Intent().putExtra("share", share));
        page.findViewById(R.id.tv_share_fuzhi).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("《雨夜来信》", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Registering this object lets onEventMainThread receive the posted ShareResult, and
        // unregistering before the assert keeps later events from changing shared.
        EventBus.getDefault().register(this);
        page.findViewById(R.id.tv_share_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        // The share stand-in answers cancelled.
        assertEquals(ShareResult.CANCEL, shared);
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
    }

    private ShareResult shared;

    /**
     * EventBus finds this handler by its onEvent name and its parameter type, so it has to stay
     * public.
     */
    public void onEventMainThread(ShareResult result) {
        shared = result;
    }

    /** Starts the screen, which shows its own title bar and no action bar over it. */
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        // putExtras copies the given Intent's extras into one aimed at the screen, so callers pass
        // an Intent that holds only extras.
        T shown = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)).setup().get();
        assertNull(shown.getActionBar());
        return shown;
    }
}
