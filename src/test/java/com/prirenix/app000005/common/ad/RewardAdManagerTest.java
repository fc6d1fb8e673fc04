/*
 * Shows an unlock reward video with RewardAdManager when the ad SDK has nothing to deliver, and
 * checks that no reward event goes out and the page stays open. The test registers itself on the
 * default EventBus to count RewardResultEvent posts and unregisters after, so a later test sees no
 * stray subscriber.
 */
package com.prirenix.app000005.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import de.greenrobot.event.EventBus;

/** A reward video that the ad SDK does not deliver: no reward, and the page goes on. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {

    /**
     * Counts RewardResultEvent posts received during the test.
     */
    private int rewards;

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * This EventBus picks subscriber methods by the name onEvent and the event's type, so the
     * method must be public and keep this name.
     */
    public void onEvent(RewardResultEvent event) {
        rewards++;
    }

    @Test
    public void aRewardAdThatFailsGivesNoReward() {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        RewardAdManager.getInstance("reward-1").showUnlockReward(reader, "7", "3", "reader");
        // Callbacks from the ad SDK arrive on the main looper, so it is drained before the failure
        // log is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one ad failure is logged under the SDK's tag, meaning the failure was reported
        // once.
        assertEquals(1, ShadowLog.getLogsForTag("ADSuyi").stream().filter(log -> log.msg.equals("onAdFailed")).count());
        assertEquals(0, rewards);
        assertFalse(reader.isFinishing());
    }
}
