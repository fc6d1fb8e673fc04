/*
 * Turns epoch-second timestamps and integer counts into short Chinese display labels. The
 * functions share only three date formatters, which render in the device's default time zone. The
 * relative-time labels are measured against the current clock, so the same input gives different
 * text as time passes.
 */
package com.prirenix.app000005.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TextUtil {

    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd")
    private val UPDATE_TIME_FORMAT = SimpleDateFormat("HH:mm")
    private val UPDATE_DATE_TIME_FORMAT = SimpleDateFormat("MM-dd HH:mm")

    @JvmStatic
    fun formatPassedDate(timestamp: Long): String {
        // Timestamps are in seconds, so the current time is divided down from milliseconds. A
        // future timestamp is clamped to zero elapsed and gets the 0-minute label. For example,
        // 7200 s elapsed falls in the hour branch and gives 2. From seven days on, the calendar
        // date is shown, with the seconds value scaled by 1000 for Date.
        val passedTime = Math.max(System.currentTimeMillis() / 1000 - timestamp, 0L)
        return if (passedTime < 3600)
            String.format("%d分钟前", passedTime / 60)
        else if (passedTime < 86400)
            String.format("%d小时前", passedTime / 60 / 60)
        else if (passedTime < 86400 * 7)
            String.format("%d天前", passedTime / 24 / 60 / 60)
        else DATE_FORMAT.format(Date(1000 * timestamp))
    }
    @JvmStatic
    fun formatUpdateTime(timestamp: Long): String {
        val passedTime = Math.max(System.currentTimeMillis() / 1000 - timestamp, 0L)
        val calendar = Calendar.getInstance()
        var today = System.currentTimeMillis() / 1000
        // today ends up as the epoch second of the most recent local midnight, found by
        // subtracting the calendar's hours, minutes and seconds past midnight from now. The
        // branches below compare the timestamp against it, and against one and two days earlier,
        // to pick the label.
        today -= (calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60).toLong()
        today -= (calendar.get(Calendar.MINUTE) * 60).toLong()
        today -= calendar.get(Calendar.SECOND).toLong()
        return if (passedTime < 3600)
            String.format("%d分钟前", passedTime / 60)
        else if (timestamp > today)
            String.format("%d小时前", passedTime / 60 / 60)
        else if (timestamp > today - 86400)
            String.format("昨天 %s", UPDATE_TIME_FORMAT.format(Date(1000 * timestamp)))
        else if (timestamp > today - 86400 * 2)
            String.format("前天 %s", UPDATE_TIME_FORMAT.format(Date(1000 * timestamp)))
        else UPDATE_DATE_TIME_FORMAT.format(Date(1000 * timestamp))
    }
    @JvmStatic
    fun formatNovelWordsCount(wordsCount: Int): String {
        // Integer division truncates, so 2500 gives 2 in the thousands label and 12345 gives 1 in
        // the ten-thousands label.
        return if (wordsCount < 1000)
            String.format("%d字", wordsCount)
        else if (wordsCount < 10000)
            String.format("%d千字", wordsCount / 1000)
        else String.format("%d万字", wordsCount / 10000)
    }
    @JvmStatic
    fun formatChapterWordsCount(wordsCount: Int): String {
        return String.format("%d字", wordsCount)
    }
    @JvmStatic
    fun formatReadCount(readCount: Int): String {
        // Both thresholds are strict, so exactly 10000 reads still uses the plain count. 123456
        // becomes 12.3 with the ten-thousand unit.
        return if (readCount > 100000000)
            String.format("%.1f亿点击", readCount / 10000.0 / 10000.0)
        else if (readCount > 10000)
            String.format("%.1f万点击", readCount / 10000.0)
        else String.format("%d点击", readCount)
    }
}
