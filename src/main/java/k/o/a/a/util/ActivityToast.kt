/*
 * Shows a short toast from an activity, using the message as given.
 */
package k.o.a.a.util

import android.app.Activity
import android.widget.Toast

fun Activity.showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
