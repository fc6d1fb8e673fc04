/*
 * Walks the gates a paid chapter can show: login, recharge, single-chapter and whole-book
 * purchase, and auto-buy. Each test opens a chapter through Reading and waits for a given page
 * type. It then clicks the gate's button and checks either the activity started or the chapter
 * text that replaces the gate. Balances are checked on the server's store, and once also on the
 * client account, so a purchase is confirmed on both sides.
 */
package com.prirenix.app000005.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestUsers;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.personalcenter.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gates the server puts before a paid chapter: login when logged out, charge when the balance
 * is too low, buy when it is enough (one chapter, or the whole book), and the auto-buy that skips
 * the buy gate afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderGatesTest {

    /**
     * Assigned by every test and closed in tearDown before the logout.
     */
    private Reading reading;

    @After
    public void tearDown() throws Exception {
        reading.close();
        AccountManager.getInstance().logout(null);
    }

    @Test
    public void loggedOutMeetsTheLoginGateThenAfterLoginBuysTheChapter() throws Exception {
        reading = Reading.open("1", 3);
        reading.awaitPage(5);
        reading.click(R.id.need_charge_login_button);
        // The login screen is started for a result, so it is read from the for-result queue and
        // not from the plain started-activity queue.
        Intent login = shadowOf(reading.activity()).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Login goes straight through the server rather than through LoginActivity; the gate is
        // seen to change in awaitPage(7) below.
        Reading.login("13800001101", "reader101");
        reading.awaitPage(7);
        reading.click(R.id.need_pay_continue_read);
        reading.awaitText("第三章 夜雨");
        assertEquals(80, Reading.egold("10101"));
        // The server's store and the client's AccountManager must agree after the purchase.
        assertEquals(80, AccountManager.getInstance().getUserInfo().egold);
    }

    @Test
    public void tooLittleBalanceMeetsTheChargeGateWhichOpensTheRechargePage() throws Exception {
        Reading.login("13800001102", "reader102");
        reading = Reading.open("1", 3);
        reading.awaitPage(6);
        reading.click(R.id.need_charge_charge_button);
        Intent charge = shadowOf(reading.activity()).getNextStartedActivityForResult().intent;
        // The recharge page is matched by its class name as a string, and it must receive the
        // book's id; a balance still at 0 shows nothing was charged.
        assertEquals("com.prirenix.landevan.MainActivity", charge.getComponent().getClassName());
        assertEquals("1", charge.getStringExtra("novel_id"));
        assertEquals(0, Reading.egold("10102"));
    }

    @Test
    public void aVipWithADiscountIsOfferedAndChargedTheDiscountedPrice() throws Exception {
        Reading.login("13800001105", "reader105");
        int before = Reading.egold("10105");
        reading = Reading.open("1", 3);
        reading.awaitPage(7);
        assertEquals("8.0折", ((TextView) reading.view.findViewById(R.id.need_charge_offer_discount_text_view)).getText().toString());
        reading.click(R.id.need_pay_continue_read);
        reading.awaitText("第三章 夜雨");
        // Worked example: a drop of 16 at "8.0折", which is 80% of the price, matches a list price
        // of 20, because 20 × 0.8 = 16.
        assertEquals(before - 16, Reading.egold("10105"));
        // Puts the server's users back after this purchase.
        TestUsers.reset();
    }

    @Test
    public void aWholeBookIsBoughtAtOnceAndTheChapterReloads() throws Exception {
        Reading.login("13800001103", "reader103");
        reading = Reading.open("7", 2);
        reading.awaitPage(7);
        TextView buy = reading.view.findViewById(R.id.need_pay_continue_read);
        assertEquals("全本购买", buy.getText().toString());
        reading.click(R.id.need_pay_continue_read);
        StandardDialog confirm = null;
        // As in the download test, the last StandardDialog shown is the purchase confirmation; a
        // null here makes the click throw.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            confirm = dialog instanceof StandardDialog ? (StandardDialog) dialog : confirm;
        }
        confirm.findViewById(R.id.common_dialog_positive_button).performClick();
        reading.awaitText("第二章 正文");
        assertEquals(40, Reading.egold("10103"));
    }

    @Test
    public void aChapterBoughtWithAutoBuyOnBuysTheNextOneWithoutAGate() throws Exception {
        Reading.login("13800001106", "reader106");
        reading = Reading.open("5", 3);
        reading.awaitPage(7);
        // The auto-buy checkbox is only checked to exist; it is not clicked.
        assertNotNull(reading.view.findViewById(R.id.need_pay_checkbox));
        reading.click(R.id.need_pay_continue_read);
        reading.awaitText("第三章 灯笼");
        // A tap at 90% of the width turns forward; reaching chapter four's text directly shows no
        // gate stood in between.
        reading.tap(0.9f);
        reading.awaitText("第四章 渡船");
        assertEquals(40, Reading.egold("10106"));
    }
}
