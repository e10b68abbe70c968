/*
 * Shows a short toast from a fragment, skipping null or blank messages.
 */
package k.o.a.a.util

import android.widget.Toast
import androidx.fragment.app.Fragment

fun Fragment.showToast(message: String?) {
    if (!message.isNullOrBlank()) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
