/*
 * Drives the comment screens against the test server: a novel's comment list with its like button,
 * the write form, a comment's reply thread, one user's comments and a chapter's talk list. Every
 * test logs in as the same reader beforehand and resets users afterwards. Screens are built
 * through open(), which runs the full Robolectric lifecycle with the given extras, and results are
 * awaited with TestServer.await because the server answers asynchronously. rows() counts only the
 * wrapped adapter's rows so header views are left out, and seen() checks that a text is really
 * drawn, not just held by the adapter.
 */
package com.prirenix.app000005.novelcomments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.HomeScreen;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.TestUsers;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.model.Comment;
import com.prirenix.app000005.personalcenter.AllCommentActivity;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A novel's comments, writing one, its reply thread, a user's comments and a chapter's talk. */
@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {

    @Before
    public void logIn() throws Exception {
        TestServer.get();
        TestUsers.reset();
        TestUsers.login("13800000002", "reader02");
    }

    @After
    public void logOut() throws Exception {
        TestUsers.reset();
    }

    @Test
    public void theHotTabListsTheNovelsCommentsAndALikeIsCounted() throws Exception {
        NovelCommentsActivity screen = open(NovelCommentsActivity.class, new Intent().putExtra("NOVEL_ID", "1"));
        ListView list = screen.findViewById(R.id.comments_list_view);
        TestServer.await(() -> rows(list) > 0);
        // Position 1, because the ListView's positions count its header view first and the wrapped
        // adapter's rows after it.
        Comment first = (Comment) list.getItemAtPosition(1);
        assertEquals("开篇很有画面感。", first.content);

        // The like is sent by calling the wrapped CommentListAdapter's click handler with the
        // button of a freshly built row, not by clicking a row on screen.
        TextView like = list.getAdapter().getView(1, null, list).findViewById(R.id.comments_item_like_button);
        ((CommentListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).onClick(like);
        JSONObject stored = TestServer.get().store.find("comments", "id", first.commentId);
        // The like counts only once the stored comment's like count reads 3.
        TestServer.await(() -> stored.getIntValue("zan") == 3);
    }

    @Test
    public void aWrittenCommentIsStoredAndEndsTheForm() throws Exception {
        // Opened from a link, the form is the only screen; a stored comment opens the comment list.
        ActivityStack.getStack().clear();
        WriteCommentActivity form = open(WriteCommentActivity.class, new Intent().putExtra("NOVEL_ID", "2"));
        ((RatingBar) form.findViewById(R.id.write_comment_rating_bar)).setRating(4);
        ((EditText) form.findViewById(R.id.write_comment_edit_text)).setText("好看");
        // Submit is the right-hand text view of the common title bar.
        form.findViewById(R.id.common_title_bar_right_text_view).performClick();
        TestServer.await(form::isFinishing);
        // The screen stack was cleared above, so besides finishing with RESULT_OK the form must
        // start NovelCommentsActivity to leave something on screen.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(NovelCommentsActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        JSONObject stored = TestServer.get().store.find("comments", "content", "好看");
        assertEquals("2", stored.getString("novel_id"));
        assertEquals(4f, stored.getFloatValue("score"), 0f);
    }

    @Test
    public void aReplyShowsInTheCommentsThread() throws Exception {
        CommentDetailActivity thread = open(CommentDetailActivity.class, new Intent().putExtra("commentId", "1"));
        TextView head = thread.findViewById(R.id.comments_item_comments_text_view);
        TestServer.await(() -> head.getText().length() > 0);
        EditText input = thread.findViewById(R.id.ed_dis_detail);
        input.setText("同感");
        thread.findViewById(R.id.bt_dis_detail_pub).performClick();
        ListView list = thread.findViewById(R.id.lv_comment);
        TestServer.await(() -> rows(list) > 0);
        // The position counts the list's header views as well as the wrapped rows.
        assertEquals("同感", ((Comment) list.getItemAtPosition(2)).content);
        // Being in the adapter is not enough; the reply must also be drawn in its displayed form,
        // prefix included.
        TestServer.await(() -> seen(list, "回复书友甲：同感"));
    }

    @Test
    public void aUsersCommentsAreListed() throws Exception {
        AllCommentActivity mine = open(AllCommentActivity.class, new Intent()
                .putExtra("type", 1).putExtra("title", "书评").putExtra("personal_id", "10001"));
        ListView list = mine.findViewById(R.id.listview);
        TestServer.await(() -> rows(list) > 0);
        // This user has exactly one comment of type 1, and the title bar shows the title passed as
        // an extra.
        assertEquals(1, rows(list));
        assertEquals("书评", ((TextView) mine.findViewById(R.id.common_title_bar_title_text_view)).getText().toString());
    }

    @Test
    public void aChapterTalkIsPostedAndCounted() throws Exception {
        ParagraphTalkListActivity talk = open(ParagraphTalkListActivity.class, new Intent()
                .putExtra("novel_id", "1").putExtra("order_num", "2").putExtra("charpter_name", "第二章"));
        EditText input = talk.findViewById(R.id.ed_dis_detail);
        input.setText("这章好");
        talk.findViewById(R.id.bt_dis_detail_pub).performClick();
        ListView list = talk.findViewById(R.id.listview);
        TestServer.await(() -> rows(list) > 0);
        assertEquals("这章好", ((Comment) list.getItemAtPosition(1)).content);
        TestServer.await(() -> seen(list, "这章好"));
        // After a post the publish button must no longer be clickable.
        assertFalse(talk.findViewById(R.id.bt_dis_detail_pub).isClickable());
        // A click at position 0 comes before the talk count is read; the count text must then
        // include the one posted talk.
        list.performItemClick(null, 0, 0);
        assertTrue(((TextView) talk.findViewById(R.id.tv_talk_num)).getText().toString().contains("1"));
    }

    /** Whether the list shows the text where the user sees it. */
    private static boolean seen(ListView list, String text) {
        TextView row = HomeScreen.find(list, text);
        // getGlobalVisibleRect returns false when no part of the view is visible, so a row that is
        // scrolled away or hidden fails the check.
        return row != null && row.getGlobalVisibleRect(new Rect());
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The cast holds only while ListView wraps its adapter, which it does once headers or
        // footers are added; otherwise it throws ClassCastException.
        return ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
    }

    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        // setup() runs create, start, postCreate, resume and visible, so the screen has sent its
        // first requests by the time it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
