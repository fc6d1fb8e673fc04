/*
 * Opens extra screens one at a time against the running server: the privacy notice queued on home,
 * the reading plan, a cash packet reached through a push link, and the recent-reads list. setUp
 * starts the server and builds a plain Activity that serves as the context for routing links.
 * tearDown settles requests, logs out and reloads the seeded users, so coupon changes made here
 * stay out of other tests.
 */
package com.prirenix.app000005.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.HomeScreen;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.TestUsers;
import com.prirenix.app000005.bookshelf.NearlyReadActivity;
import com.prirenix.app000005.common.guide.PageQueueMainActivity;
import com.prirenix.app000005.common.guide.trigger.PrivacyNoticeGuide;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.reader.ReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The guide pop-ups, the reading plan, the cash packet and the recent reads. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasScreensTest {

    private Activity home;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        // A bare Activity is enough as the source of started intents, which are read through its
        // shadow.
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestUsers.reset();
    }

    @Test
    public void thePrivacyNoticeShowsFirstOnHomeUntilAgreedAndThenNeverAgain() throws Exception {
        PageQueueMainActivity queue = HomeScreen.next(HomeScreen.firstRunToHome(), PageQueueMainActivity.class);
        // The queue starts the notice for a result. Robolectric records the start without
        // launching the activity, so the test builds the notice from that intent itself.
        Intent noticeIntent = shadowOf(queue).getNextStartedActivityForResult().intent;
        Activity notice = start(noticeIntent, PrivacyNoticeActivity.class);
        notice.findViewById(R.id.tv_confirm).performClick();
        assertTrue(notice.isFinishing());
        // The result is delivered by hand as RESULT_CANCELED, and the queue must finish after it.
        shadowOf(queue).receiveResult(noticeIntent, Activity.RESULT_CANCELED, null);
        assertTrue(queue.isFinishing());

        // Once agreed, the guide must report that it should no longer show.
        assertFalse(new PrivacyNoticeGuide().shouldShow());
    }

    @Test
    public void theReadingPlanShowsTheMinutesReadAndClaimsTheReachedSteps() throws Exception {
        TestUsers.login("13800000001", "reader01");
        // 16 minutes is stored in milliseconds (16 × 60000 = 960000), and the screen must show it
        // as 16.
        TestUsers.user("10001").put("plan_read_ms", 16 * 60000L);
        Activity plan = Robolectric.buildActivity(ReadPlanActivity.class).setup().get();
        TextView minutes = plan.findViewById(R.id.tv_time);
        TestServer.await(() -> "16".equals(minutes.getText().toString()));

        plan.findViewById(R.id.tv_confirm).performClick();
        TestServer.await(() -> "领取成功，获得15书券".equals(ShadowToast.getTextOfLatestToast()));
        // The claim grants 15 coupons, so 35 implies a seeded balance of 20, the same balance the
        // cash packet test assumes (20 + 5 = 25).
        assertEquals(35, TestUsers.user("10001").getIntValue("coupon"));
        // After the claim the confirm button can no longer be clicked.
        assertFalse(plan.findViewById(R.id.tv_confirm).isClickable());
    }

    @Test
    public void aCashPacketIsClaimedOnceAndShownInItsDialog() throws Exception {
        TestUsers.login("13800000001", "reader01");
        PushRouter.route(home, "landevan://getcashpacket?packet_id=1&pieces_id=2");
        // The dialog may start only after a reply, so the test polls until an intent is queued.
        TestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity dialog = start(shadowOf(home).getNextStartedActivity(), GetCashPacketDialogActivity.class);
        // The dialog shows the amount and its label on two lines.
        assertEquals("5书券\n阅读红包", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(25, TestUsers.user("10001").getIntValue("coupon"));
    }

    @Test
    public void recentReadsListTheShelfAndOpenTheBook() throws Exception {
        TestUsers.login("13800000001", "reader01");
        Activity recent = Robolectric.buildActivity(NearlyReadActivity.class).setup().get();
        ListView list = recent.findViewById(R.id.list_view);
        TestServer.await(() -> list.getAdapter().getCount() > 0);
        // Tapping the first entry must open the reader.
        shadowOf(list).performItemClick(0);
        assertEquals(ReaderActivity.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks that the intent targets the expected class before building it, so a wrong route fails
     * here with the class names in the message.
     */
    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
