/*
 * Checks ActivityStack, the static list of open screens, through activities pushed by hand: the
 * top entry, closing older copies of one screen, finding screens by class, and finishing them all.
 * The list is not cleared by itself, so tearDown empties it after each test.
 */
package com.prirenix.app000005.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The open screens: the top one, one instance of a single screen, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    /**
     * A second screen class, so that lookups by class have something to tell apart.
     */
    public static class OtherActivity extends Activity {
    }

    private Activity open(Class<? extends Activity> cls) {
        // Only created, never started, and pushed onto the stack directly, so the list depends on
        // the push calls and not on lifecycle callbacks.
        Activity activity = Robolectric.buildActivity(cls).create().get();
        ActivityStack.push(activity);
        return activity;
    }

    @After
    public void tearDown() {
        ActivityStack.getStack().clear();
    }

    @Test
    public void finishPreviousOfClosesOnlyOlderInstancesOfTheSameScreen() {
        Activity older = open(Activity.class);
        Activity other = open(OtherActivity.class);
        Activity newer = open(Activity.class);
        assertSame(newer, ActivityStack.getTopActivity());

        // Only the older screen of the same class finishes; the screen of another class and the
        // newer screen itself stay open.
        ActivityStack.finishPreviousOf(newer);
        assertTrue(older.isFinishing());
        assertFalse(other.isFinishing());
        assertFalse(newer.isFinishing());

        ActivityStack.removeActivity(older);
        // After the older entry is removed only the newer one is counted, though OtherActivity
        // also extends Activity, so the lookup matches the exact class and not subclasses.
        assertEquals(1, ActivityStack.findActivities(Activity.class).size());
        assertSame(other, ActivityStack.findActivity(OtherActivity.class));
    }

    @Test
    public void exitAppFinishesEveryScreen() {
        Activity first = open(Activity.class);
        Activity second = open(OtherActivity.class);
        // The activity passed in finishes too, not only the ones below it.
        ActivityStack.exitApp(second);
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
