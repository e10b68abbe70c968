package com.synevik.library.core.extensions

import android.view.View

/** Shows the view when [visible], else removes it from the layout (GONE). */
fun View.visibility(visible: Boolean) {
    // The assignment targets View's visibility property; a function can't be assigned, so this
    // doesn't recurse.
    visibility = if (visible) View.VISIBLE else View.GONE
}
