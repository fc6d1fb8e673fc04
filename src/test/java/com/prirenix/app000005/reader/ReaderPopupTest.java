/*
 * Checks the pop-ups the reader starts after reading a chapter, as the intents the reader activity
 * launched. After a tap and settled requests, the started intents are taken from Robolectric's
 * queue by class, the reader is closed, and each pop-up is built from its intent to inspect its
 * views. A second book is then opened the same way to get the whole-book offer, whose price
 * travels in a serialized extra.
 */
package com.prirenix.app000005.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.model.ReadConfig;
import com.prirenix.app000005.reader.popup.BookBuyPopActivity;
import com.prirenix.app000005.reader.popup.DailyPopActivity;
import com.prirenix.app000005.reader.popup.FreePopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pop-ups /book/actual_read asks the reader for at a chapter, as the reader starts them. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPopupTest {

    @After
    public void tearDown() {
        AccountManager.getInstance().logout(null);
    }

    @Test
    public void theDailyAndFreePopUpsOpenAtTheirChapterAndTheWholeBookOfferAtItsBook() throws Exception {
        Reading.login("13800001102", "reader102");
        Reading reading = Reading.open("6", 1);
        reading.awaitText("第1章");
        // Turns the page and then lets the replies that start the pop-ups arrive before the
        // started intents are read.
        reading.tap(0.9f);
        TestServer.settleRequests();
        // The latest started comes first: the free pop-up opens after the daily one.
        Intent free = reading.started(FreePopActivity.class);
        Intent daily = reading.started(DailyPopActivity.class);
        // Only the intents are needed from here on, so the reader is closed before the pop-ups are
        // built.
        reading.close();
        DailyPopActivity popup = Robolectric.buildActivity(DailyPopActivity.class, daily).setup().get();
        assertEquals("每日特惠", ((TextView) popup.findViewById(R.id.tv_popup_title)).getText().toString());
        assertTrue(((TextView) popup.findViewById(R.id.tv_popup_content)).getText().toString().contains("每天第一次打开时提示"));
        // The daily pop-up must show exactly two buttons.
        assertEquals(2, ((LinearLayout) popup.findViewById(R.id.ll_popup_buttons)).getChildCount());
        FreePopActivity freePopup = Robolectric.buildActivity(FreePopActivity.class, free).setup().get();
        boolean listed = false;
        LinearLayout books = freePopup.findViewById(R.id.ll_popup_buttons);
        // Every child is checked, so the free book's entry may sit at any position in the list.
        for (int i = 0; i < books.getChildCount(); i++) {
            listed |= ((TextView) books.getChildAt(i)).getText().toString().equals("剑出青云  免费阅读");
        }
        assertTrue(listed);

        Reading wholeBook = Reading.open("7", 1);
        wholeBook.awaitText("第一章 序");
        wholeBook.tap(0.9f);
        TestServer.settleRequests();
        Intent offer = wholeBook.started(BookBuyPopActivity.class);
        wholeBook.close();
        // The whole-book offer's price is carried in the serialized "BookBuyPop" extra and is read
        // without building its activity.
        assertEquals("60书豆", ((ReadConfig.BookBuyPop) offer.getSerializableExtra("BookBuyPop")).egold);
    }
}
