/*
 * Holds avatar display settings for a theme. A nested Builder keeps the working values, and its
 * properties can only be changed through its setters. The companion build runs a configuration
 * block on a fresh Builder and then calls build, which copies the builder's current values into a
 * new HCAvatarTheme through the private secondary constructor.
 */
package com.synevik.library.core.options.design

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.synevik.library.R

class HCAvatarTheme private constructor(
    var isCustomerAvatarVisible: Boolean,
    @ColorRes @ColorInt val avatarPlaceholderTextColor: Int?,
    @ColorRes @ColorInt val avatarPlaceholderBackgroundColor: Int?,
    val useDefaultAvatarColors: Boolean
) {

    companion object {
        inline fun build(block: Builder.() -> Unit): HCAvatarTheme {
            return Builder().apply(block).build()
        }
    }

    class Builder {

        var isCustomerAvatarVisible = false
            private set

        @ColorRes
        @ColorInt
        var avatarPlaceholderBackgroundColor: Int? = null
            private set

        /**
         * Unlike the background color, this has a non-null default, so every built theme carries a
         * text color value.
         */
        @ColorRes
        @ColorInt
        var avatarPlaceholderTextColor: Int = R.color.hc_color_group_chat_text_me_link
            private set

        var useDefaultAvatarColors: Boolean = true
            private set

        fun build(): HCAvatarTheme {
            return HCAvatarTheme(this)
        }

        fun setPlaceholderBackgroundColor(@ColorRes @ColorInt color: Int) = apply {
            avatarPlaceholderBackgroundColor = color
        }

        fun setPlaceholderTextColor(@ColorRes @ColorInt color: Int) = apply {
            avatarPlaceholderTextColor = color
        }

        fun setUseDefaultAvatarColors(useDefault: Boolean) = apply {
            useDefaultAvatarColors = useDefault
        }
    }

    /**
     * Arguments are positional and both colors are Int?, so swapping the text and background lines
     * here would still compile and silently exchange them.
     */
    private constructor(builder: HCAvatarTheme.Builder) : this(
        builder.isCustomerAvatarVisible,
        builder.avatarPlaceholderTextColor,
        builder.avatarPlaceholderBackgroundColor,
        builder.useDefaultAvatarColors
    )
}
