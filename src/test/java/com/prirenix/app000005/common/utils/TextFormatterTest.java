/*
 * Checks TextFormatter's display strings for word counts, read counts and elapsed time. Each case
 * sits on or near a unit boundary, showing where one unit ends, that values truncate rather than
 * round, and how negative counts and future times are handled.
 */
package com.prirenix.app000005.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The counts and ages that book lists, the detail header and comments show. */
@RunWith(RobolectricTestRunner.class)
public class TextFormatterTest {

    @Test
    public void novelWordCountsStepThroughThousandsAndTenThousands() {
        // Counts below a thousand stay as is. Larger counts truncate: 9999 shows 9千, not 10千, and
        // 123456 drops to 12万.
        assertEquals("999字", TextFormatter.formatNovelWordsCount(999));
        assertEquals("9千字", TextFormatter.formatNovelWordsCount(9999));
        assertEquals("12万字", TextFormatter.formatNovelWordsCount(123456));
    }

    @Test
    public void readCountsUseStrictBoundsAndClampNegatives() {
        // Exactly 10000 is still shown in full, so the 万 unit starts only above it. 123456789
        // becomes 1.2亿, cut to one decimal.
        assertEquals("10000点击", TextFormatter.formatReadCount(10000));
        assertEquals("1.2亿点击", TextFormatter.formatReadCount(123456789));
        // The comic variant clamps a negative count to 0 before formatting.
        assertEquals("0人气", TextFormatter.formatReadCountComic(-5));
    }

    @Test
    public void passedDatesAreMinutesHoursThenDays() {
        // formatPassedDate takes epoch seconds, so the current time is divided down from
        // milliseconds.
        long now = System.currentTimeMillis() / 1000;
        // A time ten minutes ahead does not go negative; it shows as 0 minutes.
        assertEquals("0分钟前", TextFormatter.formatPassedDate(now + 600));
        // Two hours and thirty seconds ago truncates to 2 hours.
        assertEquals("2小时前", TextFormatter.formatPassedDate(now - 2 * 3600 - 30));
        // 90000 seconds is 25 hours, which is past a day and truncates to 1 day.
        assertEquals("1天前", TextFormatter.formatPassedDate(now - 90000));
    }
}
