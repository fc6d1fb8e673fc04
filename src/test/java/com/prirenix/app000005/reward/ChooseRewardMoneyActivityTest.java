/*
 * Robolectric tests of ChooseRewardMoneyActivity for a logged-in user whose balance is 500 at the
 * start. Picking 200 and confirming the dialog debits the balance to 300 and starts
 * RewardResultActivity. Picking 2000 starts the landevan MainActivity for recharge and leaves 500
 * untouched. setUp resets TestUsers, logs in and waits until the balance has loaded, and open()
 * then builds the picker with the book extras.
 */
package com.prirenix.app000005.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestScreens;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.TestUsers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A reward picked and confirmed is debited and opens the result; too little balance recharges. */
@RunWith(RobolectricTestRunner.class)
public class ChooseRewardMoneyActivityTest {

    private final TestScreens screens = new TestScreens();

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        // Both tests expect the same 500 at the start, so the store is reset before login, and
        // tearDown resets it again so the first test's debit to 300 does not carry over.
        TestUsers.reset();
        TestUsers.login("13800000001", "reader01");
        // The balance comes with the user info that the login asks for next.
        TestServer.await(() -> AccountManager.getInstance().getUserInfo().egold > 0);
    }

    @After
    public void tearDown() throws Exception {
        screens.closeAll();
        TestUsers.reset();
    }

    @Test
    public void aConfirmedRewardIsDebitedAndShowsTheResult() throws Exception {
        ChooseRewardMoneyActivity picker = open();
        picker.findViewById(R.id.ctv_money_200).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        // Confirm only raises an AlertDialog; clicking the positive button of the latest dialog is
        // what sends the reward.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The result page starts only after the server answers the debit, so the test waits for
        // it.
        TestServer.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent result = shadowOf(picker).getNextStartedActivity();
        assertEquals(RewardResultActivity.class.getName(), result.getComponent().getClassName());
        // User 10001 is the account that was logged in, and 500 less the 200 picked leaves 300.
        assertEquals(300, TestUsers.user("10001").getIntValue("egold"));
    }

    @Test
    public void tooLowABalanceOpensTheRechargePage() throws Exception {
        ChooseRewardMoneyActivity picker = open();
        picker.findViewById(R.id.ctv_money_2000).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        // There is no await here because 2000 is more than the 500 balance, and the recharge page
        // is already started when the click returns.
        Intent recharge = shadowOf(picker).getNextStartedActivity();
        assertEquals("com.prirenix.landevan.MainActivity", recharge.getComponent().getClassName());
        // The balance is still 500, so no debit was made.
        assertEquals(500, TestUsers.user("10001").getIntValue("egold"));
    }

    /**
     * The extras go in as one Bundle: novelName, novelId and novelAuthor as strings and from as an
     * int.
     */
    private ChooseRewardMoneyActivity open() {
        Bundle extras = new Bundle();
        extras.putString("novelName", "山海行记");
        extras.putString("novelId", "1");
        extras.putString("novelAuthor", "青岚");
        extras.putInt("from", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseRewardMoneyActivity.class).putExtras(extras);
        return screens.build(ChooseRewardMoneyActivity.class, intent);
    }
}
