/*
 * Defines the chat area's visual settings: background, bubble, link, file, markdown code, block
 * quote and scroll-down button colors and drawables, plus an optional branding and a nested avatar
 * theme. Values are collected in a Builder whose properties all have defaults and can only be
 * changed through chainable setters. The companion build applies a block to a fresh Builder and
 * calls build. That passes every builder value positionally into the private primary constructor,
 * so the resulting object reflects the builder's state at that moment.
 */
package com.synevik.library.core.options.design

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.synevik.library.R

/**
 * The primary constructor is private; instances come only from Builder.build through the secondary
 * constructor at the end of the class.
 */
class HCChatAreaTheme private constructor(

    @ColorRes
    @ColorInt
    val backgroundColor: Int,

    @ColorRes
    @ColorInt
    val additionalMessagesBackgroundColor: Int,


    // message's theme
    @ColorRes
    @ColorInt
    val incomingBubbleColor: Int,

    @ColorRes
    @ColorInt
    val outcomingBubbleColor: Int,

    @ColorRes
    @ColorInt
    val incomingBubbleTextColor: Int,

    @ColorRes
    @ColorInt
    val outcomingBubbleTextColor: Int,

    @ColorRes
    @ColorInt
    val incomingBubbleLinkColor: Int,

    @ColorRes
    @ColorInt
    val outcomingBubbleLinkColor: Int,

    @ColorRes
    @ColorInt
    val systemMessageColor: Int,

    @ColorRes
    @ColorInt
    val timeTextColor: Int,

    @ColorRes
    @ColorInt
    val progressViewsColor: Int,

    @ColorRes
    @ColorInt
    val fabDownBackgroundColor: Int,

    @DrawableRes
    val fabDownIconRes: Int,

    @DrawableRes
    val fabDownBatchBackgroundColor: Int,

    @ColorRes
    @ColorInt
    val fabDownTextColor: Int,

    @ColorRes
    @ColorInt
    val incomingFileTextColor: Int,

    @ColorRes
    @ColorInt
    val outcomingFileTextColor: Int,

    @ColorRes
    @ColorInt
    val incomingFileIconBackgroundColor: Int,

    @ColorRes
    @ColorInt
    val outcomingFileIconBackgroundColor: Int,

    @ColorRes
    @ColorInt
    val incomingMarkdownCodeBackgroundColor: Int,

    @ColorRes
    @ColorInt
    val outcomingMarkdownCodeBackgroundColor: Int,

    @ColorRes
    @ColorInt
    val incomingMarkdownCodeTextColor: Int,

    @ColorRes
    @ColorInt
    val outcomingMarkdownCodeTextColor: Int,

    @ColorRes
    @ColorInt
    val incomingBlockQuoteColor: Int,

    @ColorRes
    @ColorInt
    val outcomingBlockQuoteColor: Int,

    @ColorRes
    @ColorInt
    val authorNameColor: Int,

    val branding: Branding?,

    val avatarTheme: HCAvatarTheme?
) {

    // The block runs with the Builder as receiver, and the property setters are private, so it
    // must use the set… functions, e.g. build { setBackgroundColor(R.color.hc_color_white) }.
    companion object {
        inline fun build(block: Builder.() -> Unit): HCChatAreaTheme {
            return Builder().apply(block).build()
        }
    }

    // Every property has a default, so calling build without any setter still yields a complete
    // theme; each setter returns this same builder via apply.
    class Builder {

        /**
         * Declared first here, yet it is passed second to last in the secondary constructor, so
         * builder declaration order does not mirror constructor order.
         */
        @ColorRes
        @ColorInt
        var authorNameColor: Int = R.color.hc_color_group_chat_text_other
            private set

        /**
         * The annotations allow either a color resource id or a packed color int; nothing in this
         * class records which kind a value holds, so the code reading it must tell them apart.
         */
        @ColorRes
        @ColorInt
        var backgroundColor: Int = R.color.hc_color_white
            private set

        @ColorRes
        @ColorInt
        var additionalMessagesBackgroundColor: Int = R.color.hc_color_white
            private set

        // message bubble styling
        @ColorRes
        @ColorInt
        var incomingBubbleColor: Int = R.color.hc_color_chat_bubble_other
            private set

        /**
         * The outgoing bubble and the incoming link share the hc_main_color default.
         */
        @ColorRes
        @ColorInt
        var outcomingBubbleColor: Int = R.color.hc_main_color
            private set

        @ColorRes
        @ColorInt
        var incomingBubbleTextColor: Int = R.color.hc_color_group_chat_text_other
            private set

        @ColorRes
        @ColorInt
        var outcomingBubbleTextColor: Int = R.color.hc_color_group_chat_text_me
            private set

        @ColorRes
        @ColorInt
        var incomingBubbleLinkColor: Int = R.color.hc_main_color
            private set

        @ColorRes
        @ColorInt
        var outcomingBubbleLinkColor: Int = R.color.hc_color_group_chat_text_me_link
            private set

        @ColorRes
        @ColorInt
        var systemMessageColor: Int = R.color.hc_color_chats_text_hint
            private set

        @ColorRes
        @ColorInt
        var timeTextColor: Int = R.color.hc_color_group_chat_text_me_link
            private set

        /**
         * Incoming and outgoing defaults are identical for file icons, file text, markdown code
         * and block quotes, so the two directions only look different once their setters are
         * called.
         */
        @ColorRes
        @ColorInt
        var incomingFileIconBackgroundColor: Int = R.color.hc_color_group_chat_text_me_link
            private set

        @ColorRes
        @ColorInt
        var outcomingFileIconBackgroundColor: Int = R.color.hc_color_group_chat_text_me_link
            private set

        @ColorRes
        @ColorInt
        var incomingFileTextColor: Int = R.color.hc_color_group_chat_text_other
            private set

        @ColorRes
        @ColorInt
        var outcomingFileTextColor: Int = R.color.hc_color_group_chat_text_other
            private set

        /**
         * The setters for the markdown code colors are named setIncomingCode…/setOutcomingCode…
         * and drop the word Markdown.
         */
        @ColorRes
        @ColorInt
        var incomingMarkdownCodeBackgroundColor: Int = R.color.hc_color_chats_text_hint
            private set

        @ColorRes
        @ColorInt
        var outcomingMarkdownCodeBackgroundColor: Int = R.color.hc_color_chats_text_hint
            private set

        @ColorRes
        @ColorInt
        var incomingMarkdownCodeTextColor: Int = R.color.hc_color_group_chat_text_other
            private set

        @ColorRes
        @ColorInt
        var outcomingMarkdownCodeTextColor: Int = R.color.hc_color_group_chat_text_other
            private set

        @ColorRes
        @ColorInt
        var incomingBlockQuoteColor: Int = R.color.hc_color_group_chat_text_other
            private set

        @ColorRes
        @ColorInt
        var outcomingBlockQuoteColor: Int = R.color.hc_color_group_chat_text_other
            private set

        @ColorRes
        @ColorInt
        var progressViewsColor: Int = R.color.hc_color_group_chat_text_me_link
            private set

        @ColorRes
        @ColorInt
        var fabDownBackgroundColor: Int = R.color.hc_main_color
            private set

        /**
         * Changed through setFabIconRes, whose name differs from this property's.
         */
        @DrawableRes
        var fabDownIconRes: Int = R.drawable.ic_hc_down
            private set

        @DrawableRes
        var fabDownBatchBackgroundRes: Int = R.drawable.hc_bg_batch
            private set

        @ColorRes
        @ColorInt
        var fabDownTextColor: Int = R.color.hc_color_white
            private set

        /**
         * Stays null until setBrandingType is called. That setter takes a non-null Branding, so
         * after it has been called once, this builder offers no way back to null.
         */
        var branding: Branding? = null
            private set

        /**
         * Each Builder creates its own default-built HCAvatarTheme, so a chat area theme has
         * avatar settings unless setAvatarTheme(null) is called explicitly.
         */
        var avatarTheme: HCAvatarTheme? = HCAvatarTheme.Builder().build()
            private set

        fun build(): HCChatAreaTheme {
            return HCChatAreaTheme(this)
        }

        @ColorRes @ColorInt fun setAuthorNameColor(@ColorRes @ColorInt color: Int) = apply {
            authorNameColor = color
        }

        /**
         * Only the main background changes; additionalMessagesBackgroundColor is separate even
         * though it has the same white default.
         */
        @ColorRes @ColorInt fun setBackgroundColor(@ColorRes @ColorInt color: Int) = apply {
            backgroundColor = color
        }

        @ColorRes @ColorInt fun setAdditionalMessagesBackgroundColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            additionalMessagesBackgroundColor = color
        }

        @ColorRes @ColorInt fun setIncomingBubbleColor(@ColorRes @ColorInt color: Int) = apply {
            incomingBubbleColor = color
        }

        @ColorRes @ColorInt fun setOutcomingBubbleColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            outcomingBubbleColor = color
        }

        @ColorRes @ColorInt fun setIncomingBubbleTextColor(@ColorRes @ColorInt color: Int) = apply {
            incomingBubbleTextColor = color
        }

        @ColorRes @ColorInt fun setOutcomingBubbleTextColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            outcomingBubbleTextColor = color
        }

        @ColorRes @ColorInt fun setIncomingBubbleLinkColor(@ColorRes @ColorInt color: Int) = apply {
            incomingBubbleLinkColor = color
        }

        @ColorRes @ColorInt fun setOutcomingBubbleLinkColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            outcomingBubbleLinkColor = color
        }

        @ColorRes @ColorInt fun setSystemMessageColor(@ColorRes @ColorInt color: Int) = apply {
            systemMessageColor = color
        }

        @ColorRes @ColorInt fun setTimeTextColor(@ColorRes @ColorInt color: Int) = apply {
            timeTextColor = color
        }

        @ColorRes @ColorInt fun setIncomingFileIconBackgroundColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            incomingFileIconBackgroundColor = color
        }

        @ColorRes @ColorInt fun setOutcomingFileIconBackgroundColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            outcomingFileIconBackgroundColor = color
        }

        @ColorRes @ColorInt fun setIncomingFileTextColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            incomingFileTextColor = color
        }

        @ColorRes @ColorInt fun setOutcomingFileTextColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            outcomingFileTextColor = color
        }

        @ColorRes @ColorInt fun setIncomingCodeBackgroundColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            incomingMarkdownCodeBackgroundColor = color
        }

        @ColorRes @ColorInt fun setOutcomingCodeBackgroundColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            outcomingMarkdownCodeBackgroundColor = color
        }

        @ColorRes @ColorInt fun setIncomingCodeTextColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            incomingMarkdownCodeTextColor = color
        }

        @ColorRes @ColorInt fun setOutcomingCodeTextColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            outcomingMarkdownCodeTextColor = color
        }

        @ColorRes @ColorInt fun setIncomingBlockQuoteColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            incomingBlockQuoteColor = color
        }

        @ColorRes @ColorInt fun setOutcomingBlockQuoteColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            outcomingBlockQuoteColor = color
        }

        @ColorRes @ColorInt fun setProgressViewsColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            progressViewsColor = color
        }

        @ColorRes @ColorInt fun setFabDownBackgroundColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            fabDownBackgroundColor = color
        }

        /**
         * Accepts any value, including null, and returns the builder with no property changed.
         */
        @DrawableRes
        fun setFabDownBackgroundRes(drawableRes: Any?) = apply {
            // has no effect
        }

        @DrawableRes
        fun setFabIconRes(@DrawableRes drawableRes: Int) = apply {
            fabDownIconRes = drawableRes
        }

        @DrawableRes
        fun setFabDownBatchBackgroundRes(@DrawableRes drawableRes: Int) = apply {
            fabDownBatchBackgroundRes = drawableRes
        }

        @ColorRes @ColorInt fun setFabDownTextColor(
            @ColorRes @ColorInt color: Int
        ) = apply {
            fabDownTextColor = color
        }

        fun setBrandingType(branding: Branding) = apply {
            this.branding = branding
        }

        /**
         * Null is accepted and replaces the default avatar theme, so the built theme's avatarTheme
         * is then null.
         */
        fun setAvatarTheme(theme: HCAvatarTheme?) = apply {
            avatarTheme = theme
        }
    }

    // The builder starts with no Branding at all, which is null, rather than one of these two
    // values.
    enum class Branding {
        LIGHT, DARK
    }

    // All the color and drawable arguments are Int, and the two wrappers are nullable types, so an
    // argument placed in the wrong slot still compiles. For example, swapping authorNameColor with
    // backgroundColor would silently give each field the other's value.
    private constructor(builder: HCChatAreaTheme.Builder) : this(
        builder.backgroundColor,
        builder.additionalMessagesBackgroundColor,
        builder.incomingBubbleColor,
        builder.outcomingBubbleColor,
        builder.incomingBubbleTextColor,
        builder.outcomingBubbleTextColor,
        builder.incomingBubbleLinkColor,
        builder.outcomingBubbleLinkColor,
        builder.systemMessageColor,
        builder.timeTextColor,
        builder.progressViewsColor,
        builder.fabDownBackgroundColor,
        builder.fabDownIconRes,
        builder.fabDownBatchBackgroundRes,
        builder.fabDownTextColor,
        builder.incomingFileTextColor,
        builder.outcomingFileTextColor,
        builder.incomingFileIconBackgroundColor,
        builder.outcomingFileIconBackgroundColor,
        builder.incomingMarkdownCodeBackgroundColor,
        builder.outcomingMarkdownCodeBackgroundColor,
        builder.incomingMarkdownCodeTextColor,
        builder.outcomingMarkdownCodeTextColor,
        builder.incomingBlockQuoteColor,
        builder.outcomingBlockQuoteColor,
        builder.authorNameColor,
        builder.branding,
        builder.avatarTheme
    )
}
