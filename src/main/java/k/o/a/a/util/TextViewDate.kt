/*
 * Shows a timestamp with milliseconds in display format on a text view. The view is left empty
 * when the text is blank or cannot be parsed.
 */
package k.o.a.a.util

import android.annotation.SuppressLint
import android.widget.TextView
import java.text.SimpleDateFormat

@SuppressLint("SimpleDateFormat")
fun bindDate(view: TextView, dateText: String?) {
    if (dateText.isNullOrBlank()) {
        view.text = ""
    } else {
        try {
            val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(dateText)
            view.text = date.formatToViewDateTimeDefaults()
        } catch (e: Exception) {
            view.text = ""
        }
    }
}
