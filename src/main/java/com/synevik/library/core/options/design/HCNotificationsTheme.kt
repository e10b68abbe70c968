/*
 * Holds notification settings: channel title as text or resource, small icon, message counter
 * toggle, color and an optional avatar theme. A Builder keeps these values and exposes chainable
 * setters. The companion build applies a block to a fresh Builder and then calls build, which
 * copies the values into the private primary constructor.
 */
package com.synevik.library.core.options.design

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.synevik.library.R

class HCNotificationsTheme private constructor(
    val channelTitle: String?,
    val channelTitleRes: Int?,
    @DrawableRes val smallIcon: Int,
    val messagesCounterEnabled: Boolean,
    val color: Int?,
    val avatarTheme: HCAvatarTheme?
) {

    companion object {
        inline fun build(block: Builder.() -> Unit): HCNotificationsTheme {
            return Builder().apply(block).build()
        }
    }

    class Builder {

        /**
         * channelTitle and channelTitleRes are stored independently; setting one does not clear
         * the other, so both can reach the theme.
         */
        var channelTitle: String? = null
            private set

        var channelTitleRes: Int? = null
            private set

        var smallIcon: Int = R.drawable.hc_logo
            private set

        /**
         * Null by default here, whereas HCChatAreaTheme.Builder starts with a default-built avatar
         * theme.
         */
        var avatarTheme: HCAvatarTheme? = null
            private set

        /**
         * Counting is on unless setMessagesCounterEnabled(false) is called.
         */
        var messagesCounterEnabled = true
            private set

        /**
         * Null until setColor is called; setColor takes a non-null Int, so this builder cannot
         * reset it to null afterwards.
         */
        var color: Int? = null
            @ColorRes private set

        fun build(): HCNotificationsTheme {
            return HCNotificationsTheme(this)
        }

        fun setAvatarTheme(avatarTheme: HCAvatarTheme?) = apply {
            this.avatarTheme = avatarTheme
        }

        fun setChannelTitle(title: String) = apply {
            channelTitle = title
        }

        fun setChannelTitleRes(titleRes: Int) = apply {
            channelTitleRes = titleRes
        }

        fun setColor(@ColorRes color: Int) = apply {
            this.color = color
        }

        fun setMessagesCounterEnabled(enabled: Boolean) = apply {
            messagesCounterEnabled = enabled
        }

        fun setSmallIconRes(@DrawableRes resource: Int) = apply {
            smallIcon = resource
        }
    }

    private constructor(builder: HCNotificationsTheme.Builder) : this(
        builder.channelTitle,
        builder.channelTitleRes,
        builder.smallIcon,
        builder.messagesCounterEnabled,
        builder.color,
        builder.avatarTheme
    )
}
