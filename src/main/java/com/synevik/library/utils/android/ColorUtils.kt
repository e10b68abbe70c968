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

    /** Black or white, whichever reads on the given colour. */
    fun getContrastColor(color: Int): Int =
        if (androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5) Color.BLACK else Color.WHITE

    /** [color] mixed with black by [ratio] (0 keeps it, 1 gives black). */
    fun blendColor(color: Int, ratio: Float): Int =
        androidx.core.graphics.ColorUtils.blendARGB(color, Color.BLACK, ratio)

    fun darkenColor(color: Int): Int = blendColor(color, 0.2f)
}
