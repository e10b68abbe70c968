/*
 * Builds a ThemedToast whose background colour, and text colour when one is set, come from the
 * theme's system alerts, then shows the message briefly.
 */
package com.synevik.library.helpers.extensions

import android.content.Context
import com.synevik.library.core.options.design.HCSystemAlertsTheme
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.views.toast.ThemedToast

/** A toast in the colours of the theme's system alerts. */
fun Context.showToast(message: String, systemAlerts: HCSystemAlertsTheme) {
    ThemedToast(this).apply {
        // The text colour is resolved only when the theme sets one, and null is passed on
        // otherwise.
        applyTheme(ThemedToast.ToastTheme(
            ResourceUtils.resolveColor(this@showToast, systemAlerts.toastsBackgroundColor),
            systemAlerts.toastsTextColor?.let { ResourceUtils.resolveColor(this@showToast, it) }
        ))
        setText(message)
        duration = android.widget.Toast.LENGTH_SHORT
    }.show()
}
