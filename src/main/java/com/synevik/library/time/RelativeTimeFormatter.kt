/*
 * Describes how long ago a date was, measured from a reference instant taken when the formatter is
 * created. Callers may chain withContext() before timeAgo(). With a context, each unit comes from
 * string resources; without one, short suffixes such as M, H, D and W are appended. Both branches
 * share the same thresholds and show a dd/MM/yyyy date once the gap reaches three and a half
 * weeks.
 */
package com.synevik.library.time

import android.content.Context

import com.synevik.library.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RelativeTimeFormatter {

    companion object {
        private const val MINUTE_MS = 60 * 1000L
        private const val HOUR_MS   = 60 * MINUTE_MS
        private const val DAY_MS    = 24 * HOUR_MS
        private const val WEEK_MS   = 7 * DAY_MS
    }

    /**
     * Set at construction and never changed, so every call measures from that same instant.
     */
    private var now: Date = Date()
    private var context: Context? = null
    private val locale = Locale.ENGLISH


    private val dateTimeFormat = SimpleDateFormat("dd/M/yyyy HH:mm:ss", locale)
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy", locale)
    private val todayTimeFormat = SimpleDateFormat("H:mm aa", locale)
    private val dateNowStr = dateTimeFormat.format(Date())

    /**
     * Returns this so it can be chained; passing null switches timeAgo to the suffix branch.
     */
    fun withContext(context: Context?) : RelativeTimeFormatter {
        this.context = context
        return this
    }

    fun timeAgo(startDate: Date): String {
        // A future startDate makes this negative, which falls under one minute and gives the
        // just-now result.
        val difference: Long = now.time - startDate.time
        val context: Context? = context

        // Without a context, short untranslated suffixes are used
        if (context == null)
            return when {
                difference < MINUTE_MS ->
                    "NOW"
                difference < 2 * MINUTE_MS ->
                    "1M"
                difference < 50 * MINUTE_MS ->
                    "${difference / MINUTE_MS}M"
                difference < 90 * MINUTE_MS ->
                    "1h"
                // Integer division truncates, e.g. 5.5 hours gives 5H.
                difference < 24 * HOUR_MS ->
                    "${difference / HOUR_MS}H"
                difference < 48 * HOUR_MS ->
                    "1D"
                difference < 7 * DAY_MS ->
                    "${difference / DAY_MS}D"
                difference < 2 * WEEK_MS ->
                    "${difference / WEEK_MS}W"
                // The Long is compared with a Double here; 20 days is below 24.5 days and gives 20
                // / 7 = 2W.
                difference < 3.5 * WEEK_MS ->
                    "${difference / WEEK_MS}W"
                else -> dateFormat.format(startDate)
            }

        return when {
            difference < MINUTE_MS -> context.getString(R.string.hc_time_just_now)
            difference < 2 * MINUTE_MS -> "1" + context.getString(R.string.hc_time_mins_ago)
            difference < 50 * MINUTE_MS -> "${difference / MINUTE_MS}" + context.getString(R.string.hc_time_mins_ago)
            difference < 90 * MINUTE_MS -> "1" + context.getString(R.string.hc_time_hours_ago)
            difference < 24 * HOUR_MS -> "${difference / HOUR_MS}" + context.getString(R.string.hc_time_hours_ago)
            difference < 48 * HOUR_MS -> "1" + context.getString(R.string.hc_time_days_ago)
            difference < 7 * DAY_MS -> "${difference / DAY_MS}" + context.getString(R.string.hc_time_days_ago)
            difference < 2 * WEEK_MS -> "1" + context.getString(R.string.hc_time_week_ago)
            difference < 3.5 * WEEK_MS -> "${difference / WEEK_MS}" + context.getString(R.string.hc_time_week_ago)
            else -> dateFormat.format(startDate)
        }
    }
}
