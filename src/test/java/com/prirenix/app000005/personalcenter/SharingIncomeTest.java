/*
 * Checks the share-income screens against TestServer: the income totals, the invite and ranking
 * lists opened from them, the wallet's withdrawals and the reading reward. Lists are counted
 * through rows(), which reads the lv_page list each screen uses. The wallet test sets the stored
 * storm balance directly to control the withdrawals.
 */
package com.prirenix.app000005.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing income: the income page, its invites and ranking, the wallet and the reading reward. */
@RunWith(RobolectricTestRunner.class)
public class SharingIncomeTest {

    /** Lets the requests under way answer here, not in the next test's start. */
    @After
    public void settleRequests() throws Exception {
        TestServer.settleRequests();
    }

    /**
     * The ranking intent carries the user's area. The ranking first shows one row, and its first
     * tab shows two.
     */
    @Test
    public void theIncomePageShowsTheIncomeAndOpensTheInvitesAndTheRanking() throws Exception {
        Accounts.login("13800000001", "reader01");
        Activity income = Robolectric.buildActivity(ShareIncomeActivity.class).setup().get();
        TextView total = income.findViewById(R.id.tv_share_income);
        TestServer.await(() -> "12.50".equals(total.getText().toString()));
        assertEquals("今日收益：1.20 元", ((TextView) income.findViewById(R.id.tv_now_income)).getText().toString());

        income.findViewById(R.id.ll_invite).performClick();
        Activity invites = Robolectric.buildActivity(ShareInviteActivity.class, shadowOf(income).getNextStartedActivity()).setup().get();
        TestServer.await(() -> rows(invites) == 2);

        income.findViewById(R.id.ll_ranking).performClick();
        Intent rankIntent = shadowOf(income).getNextStartedActivity();
        assertEquals("广东", rankIntent.getStringExtra("area"));
        Activity rank = Robolectric.buildActivity(ShareRankActivity.class, rankIntent).setup().get();
        TestServer.await(() -> rows(rank) == 1);
        ((TextView) ((android.view.ViewGroup) rank.findViewById(R.id.ll_page_tabs)).getChildAt(0)).performClick();
        TestServer.await(() -> rows(rank) == 2);
    }

    @Test
    public void theWalletWithdrawsAPacketAndRefusesOneAboveTheBalance() throws Exception {
        Accounts.login("13800000002", "reader02");
        Activity wallet = Robolectric.buildActivity(ShareGetMoneyActivity.class).setup().get();
        ListView list = wallet.findViewById(R.id.lv_page);
        TestServer.await(() -> rows(wallet) == 3);
        // The balance is set after the list loads, so the withdrawal requests see 30.00.
        JSONObject storm = TestServer.get().store.find("storm", "userid", "10002");
        storm.put("balance", "30.00");

        // The third row withdraws 20 and leaves 30.00 - 20 = 10.00. Pressing it again asks for 20
        // from 10.00 and is refused, so the balance stays the same.
        list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list).performClick();
        TestServer.await(() -> "已提现20元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10.00", storm.getString("balance"));
        list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list).performClick();
        TestServer.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10.00", storm.getString("balance"));
    }

    @Test
    public void theReadingRewardShowsTheDaysRead() throws Exception {
        Accounts.login("13800000001", "reader01");
        Activity reward = Robolectric.buildActivity(ReadRewardActivity.class).setup().get();
        TextView head = reward.findViewById(R.id.tv_page_head);
        TestServer.await(() -> head.getText().toString().contains("已连续阅读2天，累计获得0.30元"));
        assertEquals(3, rows(reward));
    }

    static int rows(Activity activity) {
        ListView list = activity.findViewById(R.id.lv_page);
        // Returns -1 while no adapter is set, so a check such as rows(wallet) == 3 keeps polling
        // instead of throwing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
