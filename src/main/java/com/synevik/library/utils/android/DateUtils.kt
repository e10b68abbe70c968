package com.synevik.library.utils.android

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The SDK's date helpers. The chat API writes times as "yyyy-MM-dd HH:mm:ss" in UTC. */
object DateUtils {
    private const val API_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** The device's 12/24-hour choice, taken at start. */
    var use24HourFormat = true
        private set

    fun setUse24HourFormat(use24Hour: Boolean) {
        use24HourFormat = use24Hour
    }

    fun now(): Long = System.currentTimeMillis()

    /** [millis] as the chat API writes times. */
    fun format(millis: Long): String = utc(API_PATTERN).format(Date(millis))

    fun formatTimestamp(millis: Long): String = format(millis)

    /** The time of day of [millis], as the device shows it. */
    fun formatTime(millis: Long): String =
        SimpleDateFormat(if (use24HourFormat) "HH:mm" else "h:mm a", Locale.getDefault()).format(Date(millis))

    /** [text] read with the first of [patterns] that fits it (UTC); 0 when none fits. */
    fun parseToMilliseconds(text: String, vararg patterns: String): Long {
        for (pattern in patterns) {
            try {
                return utc(pattern).parse(text)?.time ?: continue
            } catch (e: ParseException) {
            }
        }
        return 0
    }

    /** Whether both times fall on one calendar day on the device; a missing time never does. */
    fun isSameDay(first: Long, second: Long?): Boolean {
        second ?: return false
        val a = java.util.Calendar.getInstance().apply { timeInMillis = first }
        val b = java.util.Calendar.getInstance().apply { timeInMillis = second }
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR) &&
            a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR)
    }

    fun isToday(millis: Long): Boolean = isSameDay(millis, now())

    fun isYesterday(millis: Long): Boolean = isSameDay(millis, now() - 24 * 60 * 60 * 1000L)

    /** The calendar day of [millis], as the device writes dates. */
    fun formatDate(millis: Long): String =
        java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(Date(millis))

    private fun utc(pattern: String) =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
}

/** [this] (milliseconds) as a date-and-time stamp usable in a file name, e.g. "2026-12-12_17-05-09". */
fun Long.formatDate(): String = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date(this))
