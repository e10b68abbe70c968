package com.synevik.library.utils.android

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

/** Helpers over views. */
object ViewUtils2 {
    /** A theme colour (resource id or colour value) as a colour. */
    fun getColor(view: View, color: Int): Int = ResourceUtils.resolveColor(view.context, color)

    fun getChildOrNull(parent: ViewGroup, index: Int): View? =
        if (index in 0 until parent.childCount) parent.getChildAt(index) else null

    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun tint(drawable: Drawable, context: Context, color: Int) {
        drawable.mutate().setColorFilter(ResourceUtils.resolveColor(context, color), PorterDuff.Mode.SRC_IN)
    }
}
