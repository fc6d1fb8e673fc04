/*
 * Checks two personal screens against the test server as logged-in user 10001. The collection test
 * turns on edit mode with the title bar's right text, selects one row, deletes it and confirms,
 * then waits for both the list and the store to shrink. The author page test counts the author's
 * published novels in the store itself and expects the page to show a header plus one row per
 * work, with that count in the header's text.
 */
package com.landevan.duihuaedit.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.shadows.ShadowAlertDialog;

import server.ApiServer;

/** The user's collection (listed, one removed) and an author's page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest {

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
    public void aCollectedNovelChosenInEditModeIsRemoved() throws Exception {
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class)).setup().get();
        ListView list = collect.findViewById(R.id.listview);
        TestServer.await(() -> list.getAdapter().getCount() == 3);
        collect.findViewById(R.id.common_title_bar_right_text_view).performClick();
        // getView builds a row for position 1 to pass to performItemClick, and that is the row the
        // delete then removes.
        android.view.View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        collect.findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's click handler on the main looper before the wait on the server's
        // reply.
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        // A single removal empties collects, so the data starts with exactly one collected novel.
        assertEquals(0, server.store.data.getJSONArray("collects").size());
    }

    @Test
    public void anAuthorsPageShowsTheAuthorAndTheirPublishedWorks() throws Exception {
        int works = 0;
        // Counts the novels in the store whose userid is 10001 and whose published is 1, which the
        // page is expected to list.
        for (Object novel : server.store.data.getJSONArray("dnovels")) {
            JSONObject dnovel = (JSONObject) novel;
            works += "10001".equals(dnovel.getString("userid")) && dnovel.getIntValue("published") == 1 ? 1 : 0;
        }
        // One more row for the header at position 0, whose total text is read below.
        final int rows = works + 1;
        OtherPersonalActivity page = Robolectric.buildActivity(OtherPersonalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherPersonalActivity.class).putExtra("author_id", "10001")).setup().get();
        RecyclerView list = page.findViewById(R.id.recylerview);
        TestServer.await(() -> list.getAdapter().getItemCount() == rows);
        // A RecyclerView creates no child views until it is laid out, so it is measured and laid
        // out before getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("他的创作 (" + works + ")", ((TextView) list.getChildAt(0).findViewById(R.id.tv_total)).getText().toString());
    }
}
