package com.tornelin.widget.styling

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

@ColorInt
fun Context.colorAttribute(@AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    val theme = this.theme
    // With resolveRefs true a reference is followed to its final value; an unresolved attribute
    // leaves data at 0.
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue.data
}

fun Context.convertDpToPixel(dp: Int): Int {
    // The density ratio is floating-point division, so 420 dpi over 160 gives 2.625, and 5 dp
    // becomes 13 px after rounding.
    return (dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
}
