/*
 * Opens the red packet screen with a fixed packet id, token and flag after logging a user in
 * directly against the test server's store. It then checks the screen's texts, the user's coupon
 * balance in the store, and how many RedPacketHideEvents reached the test. setUp registers the
 * test on the default EventBus so onEventMainThread counts hide events, and tearDown unregisters
 * it and lets pending requests finish so they don't answer in the next test. Each test uses its
 * own user id, so the two credit checks start from separate balances.
 */
package com.prirenix.app000005.find;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.find.event.RedPacketHideEvent;
import com.prirenix.app000005.personalcenter.model.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import server.ApiServer;

/** The red packet screen, opened as the reader's red packet icon opens it. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveRedPacketActivityTest {

    private ApiServer server;
    /**
     * Counts hide events delivered while this test is registered; JUnit makes a new instance for
     * each test, so it starts at zero every time.
     */
    private int hideEvents;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        TestServer.settleRequests();
    }

    /**
     * EventBus finds this handler by its method name and runs it on the main thread; without the
     * registration in setUp it is never called.
     */
    public void onEventMainThread(RedPacketHideEvent event) {
        hideEvents++;
    }

    @Test
    public void receivingCreditsTheShareShowsItAndHidesTheReadersIcon() throws Exception {
        int coupons = loginAs("10001");
        ReceiveRedPacketActivity activity = open();

        assertEquals("10书券", text(activity, R.id.amount_text_view));
        assertEquals("已存入你的账户", text(activity, R.id.info_text_view));
        assertEquals("山海行记", text(activity, R.id.novel_name_text_view));
        assertEquals("继续阅读", text(activity, R.id.schema_button));
        // The balance read at login plus the 10 shown on screen, e.g. 100 before gives 110 after.
        assertEquals(coupons + 10, coupons("10001"));
        assertEquals(1, hideEvents);
    }

    @Test
    public void aPacketAlreadyTakenIsNotCreditedAgain() throws Exception {
        int coupons = loginAs("10002");
        open();
        // Opening again with the same id and token must show the already-taken message while the
        // balance rises only once, from c to c + 10 and not c + 20.
        ReceiveRedPacketActivity again = open();

        assertEquals("你已领过这个红包", text(again, R.id.info_text_view));
        assertEquals("10书券", text(again, R.id.amount_text_view));
        assertEquals(coupons + 10, coupons("10002"));
    }

    private int loginAs(String userId) {
        LoginResponse.UserAccount account = new LoginResponse.UserAccount();
        account.userId = userId;
        // The token comes from a session opened in the store, so the activity's requests are
        // accepted as this user; onLoginSuccess gets a null first argument here.
        account.token = server.store.openSession(userId);
        AccountManager.getInstance().onLoginSuccess(null, account);
        return coupons(userId);
    }

    private int coupons(String userId) {
        return server.store.find("users", "userid", userId).getIntValue("coupon");
    }

    private ReceiveRedPacketActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveRedPacketActivity.class)
                .putExtra("redpacket_id", "1").putExtra("redpacket_token", "rp1").putExtra("flag", 1);
        final ReceiveRedPacketActivity activity =
                Robolectric.buildActivity(ReceiveRedPacketActivity.class, intent).setup().get();
        // setup() returns before the server answers, so the test waits until the red packet view
        // becomes visible before reading any text.
        TestServer.await(() -> activity.findViewById(R.id.red_packet_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(ReceiveRedPacketActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
