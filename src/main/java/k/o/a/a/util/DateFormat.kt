/*
 * Formats a date as day/month/year with 24-hour time, using the device's default locale.
 */
package k.o.a.a.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.formatToViewDateTimeDefaults(): String {
    return SimpleDateFormat("dd/MM/yyyy, HH:mm", Locale.getDefault()).format(this)
}
