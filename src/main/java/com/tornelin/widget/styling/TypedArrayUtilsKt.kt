/*
 * Helpers that read a TypedArray entry and return null when it is missing. For colours the sign is
 * an Integer.MAX_VALUE sentinel, and for fonts it is a resource id of 0.
 */
package com.tornelin.widget.styling

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

fun TypedArray.getColorOrNull(index: Int): Int? {
    return getColor(index, Integer.MAX_VALUE).takeIf { it != Integer.MAX_VALUE }
}

fun TypedArray.getTypefaceOrNull(context: Context, index: Int): Typeface? {
    return getResourceId(index, 0)
        .takeIf { it != 0 }
        ?.let { ResourcesCompat.getFont(context, it) }
}
