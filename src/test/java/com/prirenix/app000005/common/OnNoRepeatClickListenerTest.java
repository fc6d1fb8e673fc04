/*
 * Checks OnNoRepeatClickListener by clicking a plain View while moving the system clock by hand: a
 * tap less than 500 ms after one that ran is dropped, and one 500 ms later runs.
 */
package com.prirenix.app000005.common;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A double tap runs a click once; a later tap runs it again. */
@RunWith(RobolectricTestRunner.class)
public class OnNoRepeatClickListenerTest {

    /**
     * Counts how many taps reached onNoRepeatClick.
     */
    private int clicks;

    @Test
    public void tapsWithinHalfASecondAreDropped() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                clicks++;
            }
        });
        view.performClick();
        // The clock moves 499 ms after the first tap, just under the window, so the second tap is
        // dropped.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 499);
        view.performClick();
        assertEquals(1, clicks);
        // This time is taken from the clock already moved, so the third tap comes 500 ms after the
        // dropped tap and 999 ms after the first, and it runs.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 500);
        view.performClick();
        assertEquals(2, clicks);
    }
}
