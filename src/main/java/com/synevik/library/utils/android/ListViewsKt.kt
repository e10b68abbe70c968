package com.synevik.library.utils.android

import android.graphics.drawable.InsetDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Whether the row at [position] is laid out on screen, so the list shows it without scrolling. */
fun RecyclerView.canScroll(position: Int): Boolean =
    (layoutManager as? LinearLayoutManager)?.findViewByPosition(position) != null

/** A divider drawn from [drawableRes] between rows, starting [horizontalOffset] px in, tinted [color]. */
fun RecyclerView.addDivider(@DrawableRes drawableRes: Int, horizontalOffset: Int = 0, color: Int? = null) {
    val drawable = ContextCompat.getDrawable(context, drawableRes)?.mutate() ?: return
    color?.let { DrawableCompat.setTint(drawable, it) }
    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
        setDrawable(InsetDrawable(drawable, horizontalOffset, 0, 0, 0))
    })
}

/** The colour with its alpha made full. */
fun getOpaqueColor(color: Int): Int = color or 0xFF000000.toInt()
