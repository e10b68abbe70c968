/*
 * Describes the message input area: send button type, text color, icon and background selector,
 * attachment icon, input text, hint and outline colors, and the message menu colors. A Builder
 * holds defaults that are changed through chainable setters. The companion build applies a block
 * to a fresh Builder and calls build, which copies the values positionally into the private
 * primary constructor. Two setters near the end of the Builder accept an argument and change
 * nothing.
 */
package com.synevik.library.core.options.design

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.synevik.library.R

/**
 * backgroundDrawableRes and buttonIcon are nullable here. The builder only ever supplies null for
 * the first one when it is left unset, and it never supplies null for the second.
 */
class HCMessageAreaTheme private constructor(
    val buttonType: ButtonType,

    @ColorRes
    @ColorInt
    val buttonTextColor: Int,

    @DrawableRes
    val backgroundDrawableRes: Int?,

    @ColorRes
    @ColorInt
    val backgroundColor: Int,

    @DrawableRes
    val buttonSendBackgroundSelector: Int,

    @DrawableRes
    val buttonIcon: Int?,

    @DrawableRes
    val attachmentsIcon: Int,

    @ColorRes
    @ColorInt
    val inputFieldTextColor: Int,

    @ColorRes
    @ColorInt
    val inputFieldTextHintColor: Int,

    @ColorRes
    @ColorInt
    val messageMenuBackgroundColor: Int,

    @ColorRes
    @ColorInt
    val messageMenuTextColor: Int,

    @ColorRes
    @ColorInt
    val messageMenuIconColor: Int,

    @ColorRes
    @ColorInt
    val messageMenuSummaryTextColor: Int,

    @ColorRes
    @ColorInt
    val outlineColor: Int
) {

    companion object {
        inline fun build(block: Builder.() -> Unit): HCMessageAreaTheme {
            return Builder().apply(block).build()
        }
    }

    class Builder {

        /**
         * ICON by default; ButtonType is the only non-resource setting in this theme.
         */
        var buttonType: ButtonType = ButtonType.ICON
            private set

        /**
         * Stays 0 until setButtonTextColorStateList is called, because that is the only setter
         * that writes this property.
         */
        @ColorRes
        @ColorInt
        var buttonTextColor: Int = 0
            private set

        /**
         * Null unless setBackgroundDrawableRes is called. It is kept apart from backgroundColor,
         * and both are passed to the theme.
         */
        @DrawableRes
        var backgroundDrawableRes: Int? = null
            private set

        @ColorRes
        @ColorInt
        var backgroundColor: Int = R.color.hc_color_white
            private set

        /**
         * This becomes the theme's buttonSendBackgroundSelector property and is set through
         * setButtonSendBackgroundSelector.
         */
        @DrawableRes
        var buttonBackgroundSelector: Int = R.drawable.bg_hc_selector_btn_send
            private set

        /**
         * Non-null here, so although the class property is Int?, every built theme receives an
         * icon value.
         */
        @DrawableRes
        var buttonIcon: Int = R.drawable.ic_hc_send
            private set

        @DrawableRes
        var attachmentsIcon: Int = R.drawable.ic_hc_attach_file
            private set

        @ColorRes
        @ColorInt
        var inputFieldTextColor: Int = R.color.hc_color_chats_text
            private set

        /**
         * The hint color defaults to the same resource as the input text color, so hint and text
         * look alike unless one of them is changed.
         */
        @ColorRes
        @ColorInt
        var inputFieldTextHintColor: Int = R.color.hc_color_chats_text
            private set

        /**
         * This is passed last and becomes the theme's outlineColor property.
         */
        @ColorRes
        @ColorInt
        var inputOutlineColor: Int = R.color.hc_dialog_divider
            private set

        @ColorRes
        @ColorInt
        var messageMenuBackgroundColor: Int = R.color.hc_color_white
            private set

        @ColorRes
        @ColorInt
        var messageMenuIconColor: Int = R.color.hc_main_color
            private set

        @ColorRes
        @ColorInt
        var messageMenuTextColor: Int = R.color.hc_color_chats_text
            private set

        @ColorRes
        @ColorInt
        var messageMenuSummaryTextColor: Int = R.color.hc_color_chats_text
            private set

        fun build(): HCMessageAreaTheme {
            return HCMessageAreaTheme(this)
        }

        fun setButtonType(type: ButtonType) = apply {
            buttonType = type
        }

        /**
         * Despite its name, it stores a single Int into buttonTextColor, exactly like the other
         * color setters.
         */
        @ColorRes @ColorInt fun setButtonTextColorStateList(
            @ColorRes @ColorInt textColorList: Int
        ) = apply {
            buttonTextColor = textColorList
        }

        @DrawableRes
        fun setBackgroundDrawableRes(@DrawableRes drawableRes: Int) = apply {
            backgroundDrawableRes = drawableRes
        }

        @ColorRes @ColorInt fun setBackgroundColor(
            @ColorRes @ColorInt backgroundColor: Int
        ) = apply {
            this.backgroundColor = backgroundColor
        }

        @DrawableRes
        fun setButtonSendBackgroundSelector(@DrawableRes drawableRes: Int) = apply {
            buttonBackgroundSelector = drawableRes
        }

        @DrawableRes
        fun setButtonIcon(
            @DrawableRes drawableRes: Int
        ) = apply {
            buttonIcon = drawableRes
        }

        @DrawableRes
        fun setAttachmentsIcon(
            @DrawableRes drawableRes: Int
        ) = apply {
            attachmentsIcon = drawableRes
        }

        @ColorRes @ColorInt
        fun setInputFieldTextColor(@ColorRes @ColorInt textColor: Int) = apply {
            inputFieldTextColor = textColor
        }

        /**
         * The annotation order is reversed relative to the neighbouring setters; both annotations
         * still apply.
         */
        @ColorInt @ColorRes
        fun setInputFieldTextHintColor(@ColorInt @ColorRes textColor: Int) = apply {
            inputFieldTextHintColor = textColor
        }

        @ColorInt @ColorRes
        fun setInputOutlineColor(@ColorInt @ColorRes textColor: Int) = apply {
            inputOutlineColor = textColor
        }

        @ColorRes @ColorInt
        fun setMessageMenuBackgroundColor(@ColorRes @ColorInt menuBackgroundColor: Int) = apply {
            messageMenuBackgroundColor = menuBackgroundColor
        }

        @ColorRes @ColorInt
        fun setMessageMenuIconColor(@ColorRes @ColorInt menuIconColor: Int) = apply {
            messageMenuIconColor = menuIconColor
        }

        @ColorRes @ColorInt
        fun setMessageMenuTextColor(@ColorRes @ColorInt menuTextColor: Int) = apply {
            messageMenuTextColor = menuTextColor
        }

        @ColorRes @ColorInt
        fun setMessageMenuSummaryTextColor(
            @ColorRes @ColorInt menuSummaryTextColor: Int
        ) = apply {
            messageMenuSummaryTextColor = menuSummaryTextColor
        }

        // these setters have no effect

        @ColorRes @ColorInt
        fun setButtonTextColor(@ColorRes @ColorInt textColor: Int) = apply {
        }

        @DrawableRes
        fun setInputFieldBackgroundDrawableRes(@DrawableRes drawableRes: Int) = apply {
        }

    }

    /**
     * Only these two values exist; the builder starts at ICON.
     */
    enum class ButtonType {
        TEXT, ICON
    }

    /**
     * Arguments are positional; messageMenuTextColor comes before messageMenuIconColor here,
     * although the builder declares icon before text.
     */
    private constructor(builder: Builder) : this(
        builder.buttonType,
        builder.buttonTextColor,
        builder.backgroundDrawableRes,
        builder.backgroundColor,
        builder.buttonBackgroundSelector,
        builder.buttonIcon,
        builder.attachmentsIcon,
        builder.inputFieldTextColor,
        builder.inputFieldTextHintColor,
        builder.messageMenuBackgroundColor,
        builder.messageMenuTextColor,
        builder.messageMenuIconColor,
        builder.messageMenuSummaryTextColor,
        builder.inputOutlineColor
    )
}
