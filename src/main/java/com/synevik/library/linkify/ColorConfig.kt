/*
 * Holds four color values that are fixed once built and are made only through the nested Builder.
 * Each setter stores a value and returns the same Builder, so calls can be chained before build
 * copies the current values in.
 */
package com.synevik.library.linkify

import com.synevik.library.R

class ColorConfig private constructor(
        val foregroundColor: Int,
        val highlightColor: Int,
        val backgroundColor: Int,
        val pressedColor: Int
) {

    private constructor(builder: Builder) : this(
            builder.foregroundColor,
            builder.highlightColor,
            builder.backgroundColor,
            builder.pressedColor
    )

    class Builder {
        // All four values start with the same color resource id, so any value not set keeps that
        // id.
        var foregroundColor = R.color.hc_color_group_chat_text_me_link
            private set
        var highlightColor = R.color.hc_color_group_chat_text_me_link
            private set
        var backgroundColor = R.color.hc_color_group_chat_text_me_link
            private set
        var pressedColor = R.color.hc_color_group_chat_text_me_link
            private set

        fun setForegroundColor(color: Int) = apply { foregroundColor = color }

        fun setHighlightColor(color: Int) = apply { highlightColor = color }

        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

        fun setPressedColor(color: Int) = apply { pressedColor = color }

        fun build() = ColorConfig(this)
    }

    companion object
}
