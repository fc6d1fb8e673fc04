/*
 * Turns timestamps, word counts and read counts into short Chinese display labels. Every timestamp
 * argument is in seconds and is multiplied by 1000 before being wrapped in a Date. The
 * relative-time methods compare it with the current clock read in seconds. Dates are rendered by
 * four shared SimpleDateFormat patterns held in static fields, and a few methods are plain aliases
 * of others.
 */
package com.prirenix.app000005.common.utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public final class TextFormatter {
    public static final TextFormatter INSTANCE = new TextFormatter();
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat UPDATE_TIME_FORMAT = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat UPDATE_DATE_TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm");
    private static final SimpleDateFormat SYS_MSG_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private TextFormatter() {
    }

    public static final String formatSysMsgDate(long timestamp) {
        Date date = new Date(timestamp * 1000);
        return SYS_MSG_TIME_FORMAT.format(date);
    }

    public static final String formatCommentDate(long timestamp) {
        String str;
        Date date = new Date(1000 * timestamp);
        // Dates from the current calendar year drop the year and show month, day and time; older
        // ones show only year, month and day.
        if (date.getYear() == new Date().getYear()) {
            str = UPDATE_DATE_TIME_FORMAT.format(date);
        } else {
            str = DATE_FORMAT.format(date);
        }
        return str;
    }

    public static final String formatPassedDate(long timestamp) {
        String str;
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        // A timestamp in the future is clamped to 0 elapsed seconds, which prints "0分钟前".
        long max = Math.max(currentTimeMillis - timestamp, (long) 0);
        // Buckets by elapsed seconds: under an hour shows whole minutes, under a day whole hours,
        // under a week whole days, and anything older the calendar date. For example, 7,500 s
        // gives "2小时前" and 259,200 s gives "3天前".
        if (max < ((long) 3600)) {
            str = String.format("%d分钟前", Arrays.copyOf(new Object[]{Long.valueOf(max / ((long) 60))}, 1));
        } else if (max < ((long) 86400)) {
            str = String.format("%d小时前", Arrays.copyOf(new Object[]{Long.valueOf((max / ((long) 60)) / ((long) 60))}, 1));
        } else if (max < ((long) 604800)) {
            str = String.format("%d天前", Arrays.copyOf(new Object[]{Long.valueOf(((max / ((long) 24)) / ((long) 60)) / ((long) 60))}, 1));
        } else {
            str = DATE_FORMAT.format(new Date(1000 * timestamp));
        }
        return str;
    }

    public static final String formatUpdateTime(long timestamp) {
        String str;
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        long max = Math.max(currentTimeMillis - timestamp, (long) 0);
        Calendar instance = Calendar.getInstance();
        // seconds timestamp of today's midnight
        long startOfToday = System.currentTimeMillis() / 1000 - instance.get(Calendar.HOUR_OF_DAY) * 60 * 60
                - instance.get(Calendar.MINUTE) * 60 - instance.get(Calendar.SECOND);
        // Under an hour shows minutes. After that the label depends on the timestamp's local day:
        // since midnight today shows elapsed hours, the previous day shows "昨天" plus HH:mm, the
        // day before that "前天" plus HH:mm, and anything older month-day and time. For example, at
        // 10:00 a timestamp of 08:30 today is 5,400 s old and shows "1小时前".
        if (max < ((long) 3600)) {
            str = String.format("%d分钟前", Arrays.copyOf(new Object[]{Long.valueOf(max / ((long) 60))}, 1));
        } else if (timestamp > startOfToday) {
            str = String.format("%d小时前", Arrays.copyOf(new Object[]{Long.valueOf((max / ((long) 60)) / ((long) 60))}, 1));
        } else if (timestamp > startOfToday - ((long) 86400)) {
            str = String.format("昨天 %s", Arrays.copyOf(new Object[]{UPDATE_TIME_FORMAT.format(new Date(1000 * timestamp))}, 1));
        } else if (timestamp > startOfToday - (((long) 86400) * 2)) {
            str = String.format("前天 %s", Arrays.copyOf(new Object[]{UPDATE_TIME_FORMAT.format(new Date(1000 * timestamp))}, 1));
        } else {
            str = UPDATE_DATE_TIME_FORMAT.format(new Date(1000 * timestamp));
        }
        return str;
    }

    public static final String formatNovelWordsCount(int wordsCount) {
        String str;
        // Integer division truncates, so 999 gives "999字", 1,500 gives "1千字" and 25,000 gives
        // "2万字".
        if (wordsCount < 1000) {
            str = String.format("%d字", Arrays.copyOf(new Object[]{Integer.valueOf(wordsCount)}, 1));
        } else if (wordsCount < 10000) {
            str = String.format("%d千字", Arrays.copyOf(new Object[]{Integer.valueOf(wordsCount / 1000)}, 1));
        } else {
            str = String.format("%d万字", Arrays.copyOf(new Object[]{Integer.valueOf(wordsCount / 10000)}, 1));
        }
        return str;
    }

    public static final String formatWordsCount(int wordsCount) {
        return formatNovelWordsCount(wordsCount);
    }

    public static final String formatRecentDateTime(long timestamp) {
        return formatUpdateTime(timestamp);
    }

    public static final String formatChapterWordsCount(int wordsCount) {
        return String.format("%d字", Arrays.copyOf(new Object[]{Integer.valueOf(wordsCount)}, 1));
    }

    public static final String formatReadCount(long readCount) {
        String str;
        // Above 100,000,000 the count is shown in units of 亿, and above 10,000 in units of 万, each
        // to one decimal, so 123,456 gives "12.3万点击". Exactly 10,000 falls through and prints
        // "10000点击", and negative counts print as 0.
        if (readCount > 100000000) {
            str = String.format("%.1f亿点击", Arrays.copyOf(new Object[]{Double.valueOf(readCount / 10000.0d / 10000.0d)}, 1));
        } else if (readCount > 10000) {
            str = String.format("%.1f万点击", Arrays.copyOf(new Object[]{Double.valueOf(((double) readCount) / 10000.0d)}, 1));
        } else if (readCount < 0) {
            str = String.format("%d点击", Arrays.copyOf(new Object[]{0}, 1));
        } else {
            str = String.format("%d点击", Arrays.copyOf(new Object[]{Long.valueOf(readCount)}, 1));
        }
        return str;
    }

    public static final String formatReadCountComic(long readCount) {
        String str;
        // Uses the same thresholds and rounding as formatReadCount, but with the 人气 suffix.
        if (readCount > 100000000) {
            str = String.format("%.1f亿人气", Arrays.copyOf(new Object[]{Double.valueOf(readCount / 10000.0d / 10000.0d)}, 1));
        } else if (readCount > 10000) {
            str = String.format("%.1f万人气", Arrays.copyOf(new Object[]{Double.valueOf(((double) readCount) / 10000.0d)}, 1));
        } else if (readCount < 0) {
            str = String.format("%d人气", Arrays.copyOf(new Object[]{0}, 1));
        } else {
            str = String.format("%d人气", Arrays.copyOf(new Object[]{Long.valueOf(readCount)}, 1));
        }
        return str;
    }
}
