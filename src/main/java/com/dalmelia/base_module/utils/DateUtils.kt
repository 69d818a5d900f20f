package com.dalmelia.base_module.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Dates as the lists show them. Server times are "yyyy-MM-dd HH:mm:ss" strings or Unix timestamps.
 */
object DateUtils {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** A timestamp in seconds as text, shown relative to now ("3分钟前"); older than 30 days as its date. */
    fun getStandardDate(seconds: String): String {
        val time = seconds.toLong() * 1000
        val diff = (System.currentTimeMillis() - time) / 1000
        return when {
            diff < 60 -> "刚刚"
            diff < 3600 -> "${diff / 60}分钟前"
            diff < 86400 -> "${diff / 3600}小时前"
            diff < 30 * 86400L -> "${diff / 86400}天前"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time)
        }
    }

    /** A "yyyy-MM-dd HH:mm:ss" time: today as "HH:mm", yesterday as "昨天 HH:mm", else "MM-dd HH:mm"; other text as it is. */
    fun getNearTime(time: String): String {
        val date = try { SimpleDateFormat(PATTERN, Locale.CHINA).parse(time) } catch (e: Exception) { null } ?: return time
        val then = Calendar.getInstance().apply { this.time = date }
        val today = Calendar.getInstance()
        val days = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) +
                then.getActualMaximum(Calendar.DAY_OF_YEAR) * (today.get(Calendar.YEAR) - then.get(Calendar.YEAR))
        val clock = SimpleDateFormat("HH:mm", Locale.CHINA).format(date)
        return when (days) {
            0 -> clock
            1 -> "昨天 $clock"
            else -> SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date)
        }
    }

    /** Seconds from [startSeconds] (a Unix time) to [end] ("yyyy-MM-dd HH:mm:ss"). */
    fun getDateFromNow(startSeconds: Long, end: String): Long {
        return SimpleDateFormat(PATTERN, Locale.CHINA).parse(end).time / 1000 - startSeconds
    }
}
