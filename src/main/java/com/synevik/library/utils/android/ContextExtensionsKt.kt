/*
 * Reads a dimension resource as whole pixels, rounded by getDimensionPixelSize.
 */
package com.synevik.library.utils.android

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.Px

@Px
internal fun Context.getPx(@DimenRes resId: Int): Int {
    return resources.getDimensionPixelSize(resId)
}
