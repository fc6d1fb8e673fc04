/*
 * Drives NovelEditActivity against the test server, logging in as the author of novel d1 before
 * each test and settling requests still running after it. Tests open the editor with Intent extras
 * for novel, chapter and edit type, then wait with TestServer.await until the row list matches the
 * stored chapter. They act through views (the text box and send, the row menus, the voice button
 * and the title bar's publish text), then check both the list and what the server's store now
 * holds. Screens the editor starts are read from the shadow's started-activity queue, after
 * waiting whenever a request stands between the tap and the start.
 */
package com.landevan.duihuaedit.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.landevan.duihuaedit.account.bean.ShareInformation;
import com.landevan.duihuaedit.novel.bean.DuiHuaObject;
import com.landevan.duihuaedit.EditorLogin;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ApiServer;

/** The chapter editor against the server stand-in: rows, roles, the five-row rule and publishing. */
@RunWith(RobolectricTestRunner.class)
public class NovelEditActivityTest {

    private ApiServer server;

    @Before
    public void logIn() throws Exception {
        server = EditorLogin.asAuthor();
    }

    /** Lets the requests under way answer here, not in the next test's start. */
    @After
    public void settleRequests() throws Exception {
        TestServer.settleRequests();
    }

    @Test
    public void aRowAddedToAPublishedChapterIsPublishedAtOnce() throws Exception {
        // The row count is read from the store before opening, so the test holds for whatever d1's
        // first chapter contains rather than a fixed number.
        int stored = chapter().getJSONArray("contents").size();
        NovelEditActivity editor = open("d1", "1001", "0");
        ListView rows = editor.findViewById(R.id.listview);
        // The editor loads its rows over the network, so the test waits for the count to reach the
        // stored size before adding to it.
        TestServer.await(() -> rows.getAdapter().getCount() == stored);

        send(editor, "门开了。");
        assertEquals(stored + 1, rows.getAdapter().getCount());
        // The title bar's right text is the publish action, and await then blocks until the
        // request answers and a screen is started.
        editor.findViewById(R.id.common_title_bar_right_text_view).performClick();

        Intent next = await(editor);
        assertEquals(NovelPubSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((ShareInformation) next.getSerializableExtra("share")).copyText.contains("雨夜来信"));
        // The new row is stored at index stored, right after the rows that were there, with its
        // text under body.text.
        assertEquals("门开了。", chapter().getJSONArray("contents").getJSONObject(stored).getJSONObject("body").getString("text"));
    }

    @Test
    public void aNewNovelNeedsFiveRowsThenGoesOnToItsCover() throws Exception {
        // Empty ids open the editor for a new novel, which at once starts the role screen for a
        // result and also leaves a plain start in the queue.
        NovelEditActivity editor = open("", "", "");
        ShadowActivity.IntentForResult role = shadowOf(editor).getNextStartedActivityForResult();
        // The plain started-activity queue is emptied as well, so the assertNull after the first
        // publish tap sees only what that tap starts.
        shadowOf(editor).getNextStartedActivity();
        assertEquals(CreateRoleActivity.class.getName(), role.intent.getComponent().getClassName());
        // Answers the role screen with result code 200, the code CreateRoleActivity is shown to
        // set in NovelScreensTest, and with a role id of -1.
        shadowOf(editor).receiveResult(role.intent, 200, new Intent()
                .putExtra("role_id", -1L).putExtra("role_name", "林雨").putExtra("role_head", ""));

        // Four rows are one short of the rule, so publishing is refused with a toast and nothing
        // is started.
        for (int i = 1; i <= 4; i++) {
            send(editor, "第" + i + "句");
        }
        editor.findViewById(R.id.common_title_bar_right_text_view).performClick();
        assertEquals("内容不得少于5条", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        send(editor, "第5句");
        editor.findViewById(R.id.common_title_bar_right_text_view).performClick();
        // With the fifth row the draft is saved and the cover screen opens, and the store then
        // holds the novel unpublished with all five rows in its first chapter.
        Intent next = await(editor);
        assertEquals(UploadCoverActivity.class.getName(), next.getComponent().getClassName());
        // The new novel's id is read from the cover screen's Intent, because the server creates
        // it.
        JSONObject novel = server.store.find("dnovels", "novel_id", next.getStringExtra("novel_id"));
        assertEquals(0, novel.getIntValue("published"));
        assertEquals(5, novel.getJSONArray("chapters").getJSONObject(0).getJSONArray("contents").size());
    }

    @Test
    public void theRowMenuDeletesARowAndEditReopensItsText() throws Exception {
        int stored = chapter().getJSONArray("contents").size();
        String second = chapter().getJSONArray("contents").getJSONObject(1).getJSONObject("body").getString("text");
        NovelEditActivity editor = open("d1", "1001", "0");
        ListView rows = editor.findViewById(R.id.listview);
        TestServer.await(() -> rows.getAdapter().getCount() == stored);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);

        // Deleting row 0 moves the old row 1 to position 0, so the second menu edits what was the
        // second row and its text goes back into the input box.
        menu(editor, rows, 0).findViewById(R.id.tv_delete).performClick();
        assertEquals(stored - 1, rows.getAdapter().getCount());
        menu(editor, rows, 0).findViewById(R.id.tv_edit).performClick();
        assertEquals(second, ((EditText) editor.findViewById(R.id.ed_dis_detail)).getText().toString());
    }

    @Test
    public void holdingTheVoiceButtonRecordsAVoiceRow() throws Exception {
        int stored = chapter().getJSONArray("contents").size();
        NovelEditActivity editor = open("d1", "1001", "0");
        ListView rows = editor.findViewById(R.id.listview);
        TestServer.await(() -> rows.getAdapter().getCount() == stored);
        // The audio toggle switches the input over to the hold-to-record button.
        editor.findViewById(R.id.btn_audio).performClick();
        View button = editor.findViewById(R.id.record_voice_btn);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        // The real sleep keeps about 1.2 seconds of wall time between down and up, and the
        // recorded row is then expected with type 3 and a duration of 1.
        Thread.sleep(1200);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 10, 500, 0));
        // Advances the main looper 300 ms so the work the release posts runs and the voice row is
        // added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(stored + 1, rows.getAdapter().getCount());
        DuiHuaObject.Content row = (DuiHuaObject.Content) rows.getAdapter().getItem(stored);
        assertEquals(3, row.type);
        assertEquals(1, row.body.audio.duration);
    }

    /**
     * The first chapter of novel d1 as the server's store holds it at the moment of the call.
     */
    private JSONObject chapter() {
        return server.store.find("dnovels", "novel_id", "d1").getJSONArray("chapters").getJSONObject(0);
    }

    /**
     * Builds the editor straight from an Intent carrying the three extras and runs it through
     * setup, that is create, start and resume.
     */
    private static NovelEditActivity open(String novelId, String chapterId, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelEditActivity.class)
                .putExtra("novel_id", novelId).putExtra("chapter_id", chapterId).putExtra("edit_type", type);
        return Robolectric.buildActivity(NovelEditActivity.class, intent).setup().get();
    }

    /**
     * Types text into the input and taps send, which adds a row at the end of the list.
     */
    private static void send(NovelEditActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.ed_dis_detail)).setText(text);
        editor.findViewById(R.id.bt_dis_detail_pub).performClick();
    }

    /** Taps the edit mark of a row and gives the row menu that opens. */
    private static android.view.View menu(NovelEditActivity editor, ListView rows, int position) {
        // getView builds a fresh row view for position, and its edit mark opens the adapter's
        // popup.
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.iv_edit).performClick();
        return ((com.landevan.duihuaedit.novel.adapter.NovelEditAdapter) rows.getAdapter()).getEditPop().getContentView();
    }

    /**
     * Waits for a started screen without popping it, then pops it and returns it.
     */
    private static Intent await(Activity activity) throws InterruptedException {
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
