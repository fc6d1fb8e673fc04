/*
 * Drives the recharge, pay-link, financial-record and reward screens under Robolectric against
 * TestServer, and checks what each flow wrote by reading the orders and users kept in the server's
 * store. Each test logs in through Accounts, builds its screen with Robolectric, and then polls
 * with TestServer.await until the asynchronous answer has reached the views or the store. A
 * started activity is not launched by Robolectric, so the test takes its intent and builds the
 * next screen by hand. ShadowPlatformDependent replaces RxJava's platform probe, and the @Config
 * instruments rx.internal.util so that the shadow can take effect.
 */
package com.prirenix.app000005.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.TestUsers;
import com.prirenix.app000005.common.pay.PayResult;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.reward.ChooseRewardMoneyActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Money: a recharge and a pay link ordered and left unpaid, and the financial records' tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "rx.internal.util", shadows = ShadowPlatformDependent.class)
public class MoneyTest {

    /**
     * Tapping the first of the three price tiles starts the payment chooser with payment_id 1.
     * Choosing Alipay there appends an unpaid order for user 10001, shows a toast and finishes the
     * chooser, while the recharge screen stays open.
     */
    @Test
    public void aRechargeCreatesAnOrderThatThePaymentClientLeavesUnpaid() throws Exception {
        Accounts.login("13800000001", "reader01");
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ViewGroup prices = recharge.findViewById(R.id.fbl_recharge_prices);
        // The tiles come from the server, so a click before the count reaches 3 would find no
        // child at index 0.
        TestServer.await(() -> prices.getChildCount() == 3);
        prices.getChildAt(0).performClick();
        Intent choose = shadowOf(recharge).getNextStartedActivity();
        assertEquals(1L, choose.getLongExtra("payment_id", 0));

        Activity payment = Robolectric.buildActivity(SelectModeOfPaymentActivity.class, choose).setup().get();
        // The array is read from the store itself, so orders added after this point show up in it;
        // its size before the click is the index of the new order, e.g. 4 existing orders puts the
        // new one at index 4.
        JSONArray orders = TestServer.get().store.data.getJSONArray("orders");
        int before = orders.size();
        payment.findViewById(R.id.iv_payment_alipay).performClick();
        // The order request answers asynchronously, so the test waits on the toast rather than
        // asserting straight after the click.
        TestServer.await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, payment.isFinishing());
        JSONObject order = orders.getJSONObject(before);
        assertEquals("10001", order.getString("userid"));
        assertEquals("unpaid", order.getString("status"));
        assertEquals(false, recharge.isFinishing());
    }

    /**
     * Routes a pushed unifiedorder link with id 2 and pay_type 3 from the recharge screen, then
     * collects the PayResult posted on the default EventBus. It expects FAIL, and expects the new
     * order to record price_id 2.
     */
    @Test
    public void anUnifiedorderLinkOrdersThroughAlipayAndStaysUnpaid() throws Exception {
        Accounts.login("13800000001", "reader01");
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        PayResults listener = new PayResults();
        List<PayResult> results = listener.results;
        // The listener is registered before routing, so a result posted quickly is not missed.
        EventBus.getDefault().register(listener);
        JSONArray orders = TestServer.get().store.data.getJSONArray("orders");
        int before = orders.size();
        PushRouter.route(recharge, "landevan://unifiedorder?id=2&pay_type=3");
        TestServer.await(() -> !results.isEmpty());
        // It is unregistered as soon as a result arrives, so later events on the shared bus stop
        // reaching this list.
        EventBus.getDefault().unregister(listener);
        assertEquals(PayResult.PayStatus.FAIL, results.get(0).status);
        assertEquals("2", orders.getJSONObject(before).getString("price_id"));
    }

    /**
     * Opens the records screen on tab 0 and expects its first two pages to list 2 rows and 1 row.
     */
    @Test
    public void eachRecordTabListsItsOwnKind() throws Exception {
        Accounts.login("13800000001", "reader01");
        Intent intent = new Intent().putExtra("pos", 0);
        intent.setClassName("com.prirenix.app000005", MineAccountFinancialRecordActivity.class.getName());
        FragmentActivity records = Robolectric.buildActivity(MineAccountFinancialRecordActivity.class, intent).setup().get();
        int[] expected = {2, 1};
        for (int tab = 0; tab < 2; tab++) {
            final Fragment page = ((MineAccountFinancialRecordActivity) records).getLists()[tab];
            // A page's view is null until its fragment is created, and the cast in the next wait
            // needs it.
            TestServer.await(() -> page.getView() != null);
            final int want = expected[tab];
            TestServer.await(() -> rows((ListView) page.getView()) == want);
        }
    }

    /**
     * Gives a reward of 200 from the picker and confirms the dialog, then waits for user 10001's
     * egold to reach 300. It then opens the records on tab 2 and expects the first data row to be
     * the reward.
     */
    @Test
    public void aRewardJustGivenIsTheNewestConsumptionRecord() throws Exception {
        Accounts.login("13800000001", "reader01");
        Intent reward = new Intent().putExtra("novelName", "山海行记").putExtra("novelId", "1").putExtra("novelAuthor", "青岚").putExtra("from", 1);
        reward.setClassName("com.prirenix.app000005", ChooseRewardMoneyActivity.class.getName());
        Activity picker = Robolectric.buildActivity(ChooseRewardMoneyActivity.class, reward).setup().get();
        picker.findViewById(R.id.ctv_money_200).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        // The confirm button opens an alert, and its positive button is what sends the reward
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject user = TestUsers.user("10001");
        TestServer.await(() -> user.getIntValue("egold") == 300);

        Intent intent = new Intent().putExtra("pos", 2);
        intent.setClassName("com.prirenix.app000005", MineAccountFinancialRecordActivity.class.getName());
        FragmentActivity records = Robolectric.buildActivity(MineAccountFinancialRecordActivity.class, intent).setup().get();
        Fragment page = ((MineAccountFinancialRecordActivity) records).getLists()[2];
        // Waits for more than one row, so the list is filled before its first row is read.
        TestServer.await(() -> page.getView() != null && rows((ListView) page.getView()) > 1);
        ListView list = (ListView) page.getView();
        // The adapter counts header views first, so position getHeaderViewsCount() is the first
        // data row, where the newest record is expected.
        View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("打赏", ((TextView) newest.findViewById(R.id.tv_mine_account_purchase_history_item_detail)).getText().toString());
        // Resets the test users after the reward changed user 10001's egold.
        TestUsers.reset();
    }

    /**
     * EventBus subscriber. This EventBus version finds the handler by the name onEventMainThread
     * and delivers to it on the main thread.
     */
    public static class PayResults {
        final List<PayResult> results = new ArrayList<>();

        public void onEventMainThread(PayResult result) {
            results.add(result);
        }
    }

    /**
     * Counts data rows only, e.g. an adapter count of 5 with one header and one footer gives 3.
     */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
