package kit.ui.material.snackbar.ext

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Shows [message] in a snackbar anchored to this view for [length] (a Snackbar.LENGTH_* value). */
fun View.showSnackbar(message: String, length: Int) = Snackbar.make(this, message, length).show()
