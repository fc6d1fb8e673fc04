/*
 * Opens the reader through the Reading helper on books served by the test server and checks
 * chapter text after taps, swipes, the volume key and menu items. It also covers the jump past the
 * last chapter, resuming at the saved position, a paragraph continued across pages, and reading
 * from or refreshing the chapter cache. Each test keeps its Reading in a field so tearDown closes
 * it after a pass or a failure. A test that reopens a book closes the first Reading itself.
 */
package com.prirenix.app000005.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.ServerConstants;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.reader.nav.InsertAdClosedEvent;
import com.prirenix.app000005.readthrough.ReadThroughRecommendActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The reading page against the server stand-in: chapters, page turns, the ends of the book. */
@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

    private Reading reading;

    @After
    public void tearDown() throws Exception {
        reading.close();
    }

    @Test
    public void readsChaptersTurningPagesByTapSwipeKeyAndMenu() throws Exception {
        reading = Reading.open("1", 1);
        reading.awaitText("第一章 出山");
        assertTrue(reading.view.currentPage.items.get(0).text.contains("晨雾未散"));

        // A tap at 90% of the width turns forward and a tap at 10% turns back, as the chapter
        // titles awaited show.
        reading.tap(0.9f);
        reading.awaitText("第二章 渡口");
        reading.tap(0.1f);
        reading.awaitText("第一章 出山");
        // A back tap on chapter one's opening page leaves page 1 showing, and still does after an
        // InsertAdClosedEvent is delivered.
        reading.tap(0.1f);
        reading.awaitPage(1);
        reading.activity().onEventMainThread(new InsertAdClosedEvent());
        reading.awaitPage(1);

        reading.swipe(0.8f, 0.2f);
        reading.awaitText("第一章 出山");
        reading.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        reading.settle();
        reading.awaitText("第二章 渡口");

        reading.click(R.id.menu_view_group_previous_chapter_menu_item);
        reading.awaitText("第一章 出山");
    }

    @Test
    public void turningPastTheLastChapterOpensTheReadThroughPage() throws Exception {
        // Opened at chapter 120; a forward tap there starts the read-through page for the same
        // book id.
        reading = Reading.open("6", 120);
        reading.awaitText("第120章");
        reading.tap(0.9f);
        Intent next = reading.started(ReadThroughRecommendActivity.class);
        assertEquals("6", next.getStringExtra("NOVEL_ID"));
    }

    @Test
    public void reopensTheBookWhereItWasLeft() throws Exception {
        reading = Reading.open("1", 1);
        reading.awaitText("第一章 出山");
        reading.tap(0.9f);
        reading.awaitText("第二章 渡口");
        reading.close();

        // No chapter given, so the reader must pick up the saved position in chapter two.
        reading = Reading.open("1", null);
        reading.awaitText("第二章 渡口");
    }

    @Test
    @Config(shadows = CharWidthPaint.class)
    public void aLongParagraphRunsOnFromOnePageToTheNext() throws Exception {
        reading = Reading.open("5", 1);
        reading.awaitText("第一章 起雾");
        // With CharWidthPaint fixing text widths, the last item on the first page is text with no
        // image and pageCount 0.
        ReaderPageInfo last = reading.view.currentPage.items.get(reading.view.currentPage.items.size() - 1);
        assertEquals(0, last.pageCount);
        assertFalse(last.hasImage);

        reading.tap(0.9f);
        // Waits for the turned page's flag to become 1 before its items are read.
        TestServer.await(() -> reading.view.currentPage.flag == 1);
        ReaderPageInfo first = reading.view.currentPage.items.get(0);
        assertEquals(0, first.pageCount);
        // The next page starts at the offset where the previous one stopped, so the paragraph
        // continues without a gap.
        assertEquals(last.endOffset, first.startOffset);
    }

    @Test
    public void aCachedChapterIsReadWithoutTheServer() throws Exception {
        reading = Reading.open("2", 1);
        reading.awaitText("第一章 开张");
        reading.close();
        String host = ServerConstants.aiHostName;
        // Replaces the host so the chapter must come from the cache written by the first open; the
        // old host is put back in finally.
        ServerConstants.aiHostName = "127.0.0.1:1";
        try {
            reading = Reading.open("2", 1);
            reading.awaitText("第一章 开张");
            assertTrue(reading.view.currentPage.items.get(0).text.contains("面馆在长街尽头开了张"));
        } finally {
            ServerConstants.aiHostName = host;
        }
    }

    @Test
    public void aStaleCachedChapterIsFetchedAgainAndShownOnConfirm() throws Exception {
        TestServer.get();
        // Cached with old text and update_time 1, so the reader shows it first and then offers the
        // server's copy in a dialog.
        ChapterInfo stale = JSON.parseObject("{\"order_num\":1,\"title\":\"第一章 开张\",\"content\":[\"旧的正文。\"],"
                + "\"can_cache\":1,\"update_time\":1,\"next_order_num\":2,\"before_order_num\":-2}", ChapterInfo.class);
        BookCache.cacheChapter("2", "1", JSON.toJSONString(stale));
        reading = Reading.open("2", 1);
        reading.awaitText("第一章 开张");
        assertTrue(reading.view.currentPage.items.get(0).text.contains("旧的正文"));

        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm_button).performClick();
        TestServer.await(() -> reading.view.currentPage.items.get(0).text.contains("面馆在长街尽头开了张"));
        // After confirming, the cache holds the server's copy, whose update time is 0.
        assertEquals(0, BookCache.readCachedChapter("2", "1").updateTime);
    }
}
