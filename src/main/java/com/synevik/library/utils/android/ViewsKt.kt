package com.synevik.library.utils.android

import android.content.Context
import android.view.View

/** A theme colour (resource id or colour value) as a colour. */
fun Context.resolveColor(color: Int): Int = ResourceUtils.resolveColor(this, color)

fun View.resolveColor(color: Int): Int = ResourceUtils.resolveColor(context, color)

/** The initials shown in an avatar without an image ("?" when there are none). */
fun String?.toPlaceholderText(): String = LinkUtils.initialsOf(this)
