/*
 * Checks the catalog screen and the reader's catalog drawer. The first test trims novel 6 in the
 * server's store to a hundred chapters while the catalog loads and puts the rest back, then reads
 * the groups and rows. The second logs in a separate reader, adds a bookmark, opens it and deletes
 * it through the drawer, then checks the store. Both close what they open, so the reader, its
 * requests and the login do not reach other tests.
 */
package com.prirenix.app000005.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.novelcatalog.NovelCatalogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The catalog page and the reader's catalog drawer with its bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class ReaderCatalogTest {

    @Test
    public void theCatalogListsChaptersInGroupsOfAHundredAndOpensOne() throws Exception {
        // A hundred chapters: the cover and end entries the catalog adds make no second group.
        JSONArray chapters = TestServer.get().store.find("novels", "novel_id", "6").getJSONArray("chapters");
        // Copies the chapters from index 100 on; removeAll then leaves the first hundred, and
        // addAll puts the copy back once the list has loaded.
        List<Object> cut = new ArrayList<>(chapters.subList(100, chapters.size()));
        chapters.removeAll(cut);
        ActivityController<NovelCatalogActivity> controller = Robolectric.buildActivity(NovelCatalogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NovelCatalogActivity.class).putExtra("NOVEL_ID", "6")).setup();
        final ListView list = controller.get().findViewById(R.id.catalog_view_inner_list);
        // The count of 102 is the hundred chapters plus the cover and end entries.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 102);
        chapters.addAll(cut);

        GridView groups = controller.get().findViewById(R.id.catalog_filter_list_view);
        assertEquals(1, groups.getAdapter().getCount());
        TextView first = groups.getAdapter().getView(0, null, groups).findViewById(R.id.catalog_filter_list_item_title_text_view);
        assertEquals("1～100章", first.getText().toString());

        // Row 5 is chapter 5 because the cover entry takes row 0.
        View row = list.getAdapter().getView(5, null, list);
        assertEquals("第5章", ((TextView) row.findViewById(R.id.catalog_list_item_title_text_view)).getText().toString());
        row.performClick();
        Intent read = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(5, read.getIntExtra(ReaderActivity.CHAPTER_ORDER_KEY, 0));
        // Lets the requests finish before the activity is destroyed.
        TestServer.settleRequests();
        controller.pause().stop().destroy();
    }

    @Test
    public void aBookmarkIsAddedListedOpenedAndDeleted() throws Exception {
        Reading.login("13800001104", "reader104");
        Reading reading = Reading.open("1", 1);
        try {
            reading.awaitText("第一章 出山");
            reading.click(R.id.menu_view_group_add_bookmark);
            // A positive timestamp on the current page marks it as bookmarked.
            TestServer.await(() -> reading.view.currentPage.timestamp > 0);

            reading.tap(0.9f);
            reading.awaitText("第二章 渡口");
            reading.click(R.id.menu_view_group_catalog_menu_item);
            final ListView bookmarks = reading.activity().findViewById(R.id.catalog_view_bookmark_list);
            assertEquals(1, bookmarks.getAdapter().getCount());
            // Position 0 is the only bookmark, and it points back to chapter one.
            bookmarks.performItemClick(null, 0, 0);
            reading.awaitText("第一章 出山");
            assertTrue(reading.view.currentPage.timestamp > 0);

            // A long press asks for confirmation and the positive button deletes the bookmark. The
            // list then empties, the page's timestamp drops to zero or below, and the server's
            // bookmarks array is empty.
            bookmarks.getOnItemLongClickListener().onItemLongClick(bookmarks, null, 0, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestServer.await(() -> bookmarks.getAdapter().getCount() == 0 && reading.view.currentPage.timestamp <= 0);
            assertTrue(TestServer.get().store.data.getJSONArray("bookmarks").isEmpty());
        } finally {
            reading.close();
            // Logs out so that later tests do not start as this reader.
            AccountManager.getInstance().logout(null);
        }
    }
}
