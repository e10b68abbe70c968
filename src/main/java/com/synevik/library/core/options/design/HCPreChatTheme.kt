/*
 * Holds the resource IDs that style the pre-chat screen: background, continue-button selector,
 * input-field text, hint and background, and message colours. Callers fill a Builder by chaining
 * its setters or through the companion build(block), and build() copies the builder's current
 * values into an immutable theme through the private constructor. Every builder property starts
 * from a library resource default, so any setting the caller skips keeps it.
 */
package com.synevik.library.core.options.design

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.synevik.library.R

/**
 * The primary constructor is internal, so code outside the module must go through Builder;
 * backgroundColor is nullable here, yet the Builder path always passes a non-null resource ID.
 */
data class HCPreChatTheme internal constructor(
    @ColorRes val backgroundColor: Int?,
    @DrawableRes val buttonContinueBackgroundSelector: Int,
    @ColorRes val inputFieldTextColor: Int,
    @DrawableRes val inputFieldBackgroundDrawableRes: Int,
    @ColorRes val inputFieldTextHintColor: Int,
    @ColorRes val messageBackgroundColor: Int,
    @ColorRes val messageTextColor: Int
) {
    /**
     * Reads each builder property once, so later changes to the builder do not reach this
     * instance; buttonBackgroundSelector feeds buttonContinueBackgroundSelector.
     */
    private constructor(builder: Builder) : this(
        backgroundColor = builder.backgroundColor,
        buttonContinueBackgroundSelector = builder.buttonBackgroundSelector,
        inputFieldTextColor = builder.inputFieldTextColor,
        inputFieldBackgroundDrawableRes = builder.inputFieldBackgroundDrawableRes,
        inputFieldTextHintColor = builder.inputFieldTextHintColor,
        messageBackgroundColor = builder.messageBackgroundColor,
        messageTextColor = builder.messageTextColor
    )

    class Builder {
        @ColorRes
        var backgroundColor: Int = R.color.hc_color_white
            private set

        @DrawableRes
        var buttonBackgroundSelector: Int = R.drawable.bg_hc_selector_btn_send
            private set

        @ColorRes
        var inputFieldTextColor: Int = R.color.hc_color_chats_text
            private set

        // Defaults to the same colour as inputFieldTextColor, so hint and entered text look alike
        // until set separately.
        @ColorRes
        var inputFieldTextHintColor: Int = R.color.hc_color_chats_text
            private set

        @ColorRes
        var messageBackgroundColor: Int = R.color.hc_color_white
            private set

        @ColorRes
        var messageTextColor: Int = R.color.hc_color_chats_text
            private set

        @DrawableRes
        var inputFieldBackgroundDrawableRes: Int = R.drawable.bg_hc_chat_field
            private set

        fun build(): HCPreChatTheme {
            return HCPreChatTheme(this)
        }

        fun setBackgroundColor(@ColorRes backgroundColor: Int): Builder {
            // apply runs the assignment on this builder and the explicit return hands back the
            // same instance, so calls chain, e.g.
            // Builder().setBackgroundColor(a).setMessageTextColor(b).build().
            apply { this.backgroundColor = backgroundColor }
            return this
        }

        fun setButtonContinueBackgroundSelector(@DrawableRes buttonContinueBackgroundSelector: Int): Builder {
            apply { this.buttonBackgroundSelector = buttonContinueBackgroundSelector }
            return this
        }

        fun setInputFieldBackgroundDrawableRes(@DrawableRes inputFieldBackgroundDrawableRes: Int) : Builder {
            apply { this.inputFieldBackgroundDrawableRes = inputFieldBackgroundDrawableRes }
            return this
        }

        fun setInputFieldTextColor(@ColorRes inputFieldTextColor: Int): Builder {
            apply { this.inputFieldTextColor = inputFieldTextColor }
            return this
        }

        fun setInputFieldTextHintColor(@ColorRes inputFieldTextHintColor: Int): Builder {
            apply { this.inputFieldTextHintColor = inputFieldTextHintColor }
            return this
        }

        fun setMessageBackgroundColor(@ColorRes messageBackgroundColor: Int): Builder {
            apply { this.messageBackgroundColor = messageBackgroundColor }
            return this
        }

        fun setMessageTextColor(@ColorRes messageTextColor: Int): Builder {
            apply { this.messageTextColor = messageTextColor }
            return this
        }
    }

    companion object {
        /**
         * Creates a fresh Builder, runs block with it as receiver so the block can call setters
         * directly, then builds; being inline, the lambda is expanded at the call site.
         */
        inline fun build(block: Builder.() -> Unit): HCPreChatTheme {
            return Builder().apply(block).build()
        }
    }
}
