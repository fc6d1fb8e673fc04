/*
 * Checks the chapter download dialog and the reader's download menu against the test server. The
 * tests check the offered price and chapter counts, the bought chapters landing in BookCache, and
 * the balance the server stores. Each test logs in its own user through Reading.login, and the
 * teardown logs out so no account carries into the next test. The first test builds the download
 * activity straight from an intent. The second reaches the whole-book offer through an open
 * reading page and then picks the offer out of the dialogs Robolectric recorded as shown.
 */
package com.prirenix.app000005.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.noveldownload.NovelDownLoadDialogActivity;
import com.prirenix.app000005.noveldownload.NovelDownLoadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The chapter download dialog: its offer, the purchase of the chapters, their download. */
@RunWith(RobolectricTestRunner.class)
public class ReaderDownloadTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so the next test starts logged out whatever account this one
        // used.
        AccountManager.getInstance().logout(null);
    }

    @Test
    public void theChaptersAskedForAreBoughtAndDownloadedIntoTheCache() throws Exception {
        Reading.login("13800001105", "reader105");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelDownLoadDialogActivity.class)
                .putExtra("novel_id", "5").putExtra("order_num", "1")
                .putExtra("current_chapter_name", "第一章 起雾").putExtra("novel_name", "雾城札记");
        ActivityController<NovelDownLoadDialogActivity> controller = Robolectric.buildActivity(NovelDownLoadDialogActivity.class, intent).setup();
        final NovelDownLoadDialogActivity dialog = controller.get();
        final TextView cost = dialog.findViewById(R.id.tv_pay);
        // The layout and the price only appear once the server's reply has arrived, so both are
        // polled together; asserting earlier would read whatever the views held before the reply.
        TestServer.await(() -> dialog.findViewById(R.id.ll_init).getVisibility() == View.VISIBLE && "60书豆".equals(cost.getText().toString()));
        assertEquals("下载4章", ((TextView) dialog.findViewById(R.id.tv_download_left)).getText().toString());
        assertEquals("共4章", ((TextView) dialog.findViewById(R.id.tv_total_chapter)).getText().toString());

        dialog.findViewById(R.id.tv_confirm).performClick();
        // Waits for chapter "4" to be cached and for the manager to report no download running, so
        // the checks below see the finished download rather than one still under way.
        TestServer.await(() -> BookCache.isChapterCached("5", "4") && !NovelDownLoadManager.Companion.getInstance().isDownLoad());
        assertTrue(BookCache.isChapterCached("5", "3"));
        assertTrue(BookCache.isNovelDownloaded("5"));
        assertTrue(dialog.isFinishing());
        // The balance is read from the server's store through Reading.egold, not from the client's
        // account.
        assertEquals(40, Reading.egold("10105"));
        // Lets outstanding requests finish before the activity is taken through pause, stop and
        // destroy.
        TestServer.settleRequests();
        controller.pause().stop().destroy();
    }

    @Test
    public void aWholeBookNotYetBoughtOffersItsPurchaseWhenTheBalanceSuffices() throws Exception {
        Reading.login("13800001104", "reader104");
        Reading reading = Reading.open("7", 2);
        reading.awaitPage(7);
        reading.click(R.id.menu_view_group_download_menu_item);
        // Closing the reader does not empty ShadowDialog's record, so the offer can still be
        // inspected afterwards.
        reading.close();
        StandardDialog offer = null;
        // Keeps the last StandardDialog in the shown list, so the most recently shown offer wins;
        // if none was shown, offer stays null and the next assertion fails with a
        // NullPointerException.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            offer = dialog instanceof StandardDialog ? (StandardDialog) dialog : offer;
        }
        assertEquals("确认", ((TextView) offer.findViewById(R.id.common_dialog_positive_button)).getText().toString());
    }
}
