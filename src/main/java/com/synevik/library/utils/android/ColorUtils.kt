package com.synevik.library.utils.android

import android.graphics.Color

/** Helpers over colours. */
object ColorUtils {
    /** "#rrggbb", "#aarrggbb" or the same without "#"; null when it is not a colour. */
    fun parseHexColor(hex: String): Int? = try {
        Color.parseColor(if (hex.startsWith("#")) hex else "#$hex")
    } catch (e: IllegalArgumentException) {
        null
    }
}
