/*
 * Holds the look of a chat toolbar area: text, background, status bar and outline colors, back and
 * close icons, visibility, status bar lightness and an avatar theme. The primary constructor is
 * private, so instances come only from Builder. Callers either chain its setters and call build()
 * or use the companion build block, and both routes copy every field through the private builder
 * constructor.
 */
package com.synevik.library.core.options.design

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.synevik.library.R

class HCToolbarAreaTheme private constructor(
    @ColorRes val agentsTextColor: Int,
    @get:JvmName("isVisible") val visible: Boolean,
    @ColorRes val backgroundColor: Int?,
    @DrawableRes val backButtonDrawableRes: Int,
    @DrawableRes val closeButtonDrawableRes: Int,
    @ColorRes val statusBarColor: Int?,
    @ColorRes val outlineColor: Int?,
    @get:JvmName("isStatusBarLight") val statusBarLight: Boolean,
    val avatarTheme: HCAvatarTheme,
) {

    /**
     * Starts from library resource defaults and changes only what a setter overrides. Each
     * property has a private setter, so values change only through the set methods, which return
     * the same builder so that calls chain.
     */
    class Builder {
        @ColorRes
        var agentsTextColor: Int = R.color.hc_color_chats_text
            private set

        @get:JvmName("isVisible")
        var visible: Boolean = true
            private set

        @ColorRes
        var backgroundColor: Int = R.color.hc_color_white
            private set

        @ColorRes
        var statusBarColor: Int = R.color.hc_color_white
            private set

        @ColorRes
        var outlineColor: Int = R.color.hc_color_white
            private set

        @DrawableRes
        var backButtonDrawableRes: Int = R.drawable.ic_hc_arrow_back
            private set

        @DrawableRes
        var closeButtonDrawableRes: Int = R.drawable.ic_hc_close
            private set

        @get:JvmName("isStatusBarLight")
        var statusBarLight: Boolean = true
            private set

        /**
         * Each Builder makes its own default avatar theme when it is created, even if
         * setAvatarTheme later replaces it.
         */
        var avatarTheme: HCAvatarTheme = HCAvatarTheme.Builder().build()
            private set

        fun setAgentsTextColor(@ColorRes agentsTextColor: Int) = apply { this.agentsTextColor = agentsTextColor }

        fun setVisible(visible: Boolean) = apply { this.visible = visible }

        fun setBackgroundColor(@ColorRes backgroundColor: Int) = apply { this.backgroundColor = backgroundColor }

        fun setStatusBarColor(@ColorRes statusBarColor: Int) = apply { this.statusBarColor = statusBarColor }

        fun setOutlineColor(@ColorRes outlineColor: Int) = apply { this.outlineColor = outlineColor }

        fun setBackButtonDrawableRes(@DrawableRes backButtonDrawableRes: Int) = apply { this.backButtonDrawableRes = backButtonDrawableRes }

        fun setCloseButtonDrawableRes(@DrawableRes closeButtonDrawableRes: Int) = apply { this.closeButtonDrawableRes = closeButtonDrawableRes }

        fun setStatusBarLight(statusBarLight: Boolean) = apply { this.statusBarLight = statusBarLight }

        fun setAvatarTheme(avatarTheme: HCAvatarTheme) = apply { this.avatarTheme = avatarTheme }

        fun build(): HCToolbarAreaTheme {
            return HCToolbarAreaTheme(this)
        }
    }

    /**
     * Copies the builder's values at build time, so later setter calls on the builder do not
     * change a theme already built. The builder's color fields are non-null Ints, so themes made
     * here never carry null background, status bar or outline colors.
     */
    private constructor(builder: Builder): this(
        builder.agentsTextColor,
        builder.visible,
        builder.backgroundColor,
        builder.backButtonDrawableRes,
        builder.closeButtonDrawableRes,
        builder.statusBarColor,
        builder.outlineColor,
        builder.statusBarLight,
        builder.avatarTheme,
    )

    companion object {
        // Kotlin shorthand: HCToolbarAreaTheme.build { setVisible(false) } runs the block on a
        // fresh Builder and returns the built theme.
        inline fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}
