/*
 * Holds the colours for error and warning dialogs, toasts and the chat welcome message, and is
 * Serializable so a built theme can go through standard Java serialization. Values are collected
 * in Builder, whose properties have private setters and change only through its set methods;
 * build() then hands the builder to the private secondary constructor, which copies each property
 * into the immutable theme. The companion build(block) wraps that in one call. Most defaults are
 * library colour resource IDs, but toastsTextColor starts as null and toastsBackgroundColor as a
 * raw colour value. Three drawable setters accept any argument and return the builder without
 * storing anything.
 */
package com.synevik.library.core.options.design

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.synevik.library.R
import java.io.Serializable

/**
 * Change appearance of error dialogs, toasts and welcome message
 */
class HCSystemAlertsTheme private constructor(
    @ColorRes val headerColor: Int,
    @ColorRes val warningDialogsHeaderColor: Int,
    @ColorRes val messageTextColor: Int,
    @ColorRes val acceptButtonTextColor: Int,
    @ColorRes val cancelButtonTextColor: Int,
    @ColorRes val backgroundColor: Int,
    @ColorRes val welcomeScreenBackgroundColor: Int,
    @ColorRes val welcomeScreenTextColor: Int,
    @ColorRes val toastsBackgroundColor: Int,
    @ColorRes val toastsTextColor: Int?,
): Serializable {
    /**
     * Several names change on the way across: dialogsHeaderColor becomes headerColor, and
     * dialogAcceptButtonTextColor and dialogCancelButtonTextColor become acceptButtonTextColor and
     * cancelButtonTextColor. The copy is taken once, so later builder changes do not reach this
     * instance.
     */
    private constructor(builder: Builder) : this(
        headerColor = builder.dialogsHeaderColor,
        warningDialogsHeaderColor = builder.warningDialogsHeaderColor,
        messageTextColor = builder.messageTextColor,
        acceptButtonTextColor = builder.dialogAcceptButtonTextColor,
        cancelButtonTextColor = builder.dialogCancelButtonTextColor,
        backgroundColor = builder.backgroundColor,
        welcomeScreenBackgroundColor = builder.welcomeScreenBackgroundColor,
        welcomeScreenTextColor = builder.welcomeScreenTextColor,
        toastsBackgroundColor = builder.toastsBackgroundColor,
        toastsTextColor = builder.toastsTextColor
    )

    class Builder {
        // Both annotations are present, so lint accepts either a packed colour or a colour
        // resource ID here; the stored Int itself does not record which kind it is.
        @ColorInt
        @ColorRes
        var dialogsHeaderColor: Int = R.color.hc_color_group_chat_text_me_link
            private set

        @ColorInt
        @ColorRes
        var warningDialogsHeaderColor: Int = R.color.hc_color_group_chat_text_me_link
            private set

        @ColorInt
        @ColorRes
        var messageTextColor: Int = R.color.hc_color_white
            private set

        @ColorInt
        @ColorRes
        var dialogAcceptButtonTextColor: Int = R.color.hc_main_dark
            private set

        @ColorRes
        var dialogCancelButtonTextColor: Int = R.color.hc_main_dark
            private set

        @ColorRes
        var backgroundColor: Int = R.color.hc_color_white
            private set

        @ColorRes
        var welcomeScreenBackgroundColor: Int = R.color.hc_color_white
            private set

        // Stays null unless setToastsTextColor is called, and the null passes straight into the
        // theme's nullable toastsTextColor.
        @ColorInt
        @ColorRes
        var toastsTextColor: Int? = null
            private set

        @ColorInt
        @ColorRes
        var welcomeScreenTextColor: Int = R.color.hc_color_chats_text
            private set

        // Unlike the other defaults, this is Color.WHITE, a packed ARGB value rather than an
        // R.color resource ID.
        @ColorInt
        @ColorRes
        var toastsBackgroundColor: Int = Color.WHITE
            private set

        /**
         * Text color
         */
        fun setToastsTextColor(@ColorInt @ColorRes color: Int): Builder {
            apply { this.toastsTextColor = color }
            return this
        }

        /**
         * Background color for dialogs
         */
        fun setDialogBackgroundColor(@ColorInt @ColorRes color: Int): Builder {
            // Writes backgroundColor, which becomes the theme's backgroundColor; the setter's name
            // and the property's name differ.
            apply { this.backgroundColor = color }
            return this
        }

        /**
         * Header color for all dialogs except for warning ones
         */
        fun setDialogsHeaderColor(@ColorInt @ColorRes color: Int): Builder {
            apply { this.dialogsHeaderColor = color }
            return this
        }

        /**
         * Header color for warning dialogs
         */
        fun setWarningDialogsHeaderColor(@ColorInt @ColorRes color: Int): Builder {
            apply { this.warningDialogsHeaderColor = color }
            return this
        }

        /**
         * Dialog's message color
         */
        fun setDialogMessageTextColor(@ColorInt @ColorRes color: Int): Builder {
            apply { this.messageTextColor = color }
            return this
        }

        fun setDialogAcceptButtonTextColor(@ColorInt @ColorRes color: Int): Builder {
            apply { this.dialogAcceptButtonTextColor = color }
            return this
        }

        fun setDialogCancelButtonTextColor(@ColorInt @ColorRes color: Int): Builder {
            apply { this.dialogCancelButtonTextColor = color }
            return this
        }


        /**
         * Chat welcome message background color
         */
        fun setWelcomeMessageBackgroundColor(@ColorInt @ColorRes color: Int): Builder {
            // Stored in welcomeScreenBackgroundColor, which the constructor passes on under the
            // same name.
            apply { this.welcomeScreenBackgroundColor = color }
            return this
        }

        /**
         * Chat welcome message text color
         */
        fun setWelcomeMessageTextColor(@ColorInt @ColorRes color: Int): Builder {
            apply { this.welcomeScreenTextColor = color }
            return this
        }

        fun setToastsBackgroundColor(@ColorInt @ColorRes color: Int): Builder {
            apply { this.toastsBackgroundColor = color }
            return this
        }

        /**
         * Has no effect
         */
        fun setDialogAcceptButtonDrawableRes(drawableRes: Any?): Builder {
            return this
        }

        /**
         * Has no effect
         */
        fun setDialogCancelButtonDrawableRes(drawableRes: Any?): Builder {
            return this
        }

        /**
         * Has no effect
         */
        fun setToastsBackgroundDrawableRes(drawableRes: Any?): Builder {
            return this
        }

        // Each call builds a new theme from the builder's state at that moment, so one builder can
        // produce several themes.
        fun build(): HCSystemAlertsTheme = HCSystemAlertsTheme(this)
    }

    companion object {
        /**
         * Same pattern as HCPreChatTheme.build: a new Builder, block run with it as receiver, then
         * build().
         */
        inline fun build(block: Builder.() -> Unit): HCSystemAlertsTheme = Builder().apply(block).build()
    }
}
