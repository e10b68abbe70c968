/*
 * Describes the whole look of the chat UI as one immutable value. That value holds a theme type, a
 * main color, an icon-painting flag and six per-area theme objects. Values come from
 * HCTheme.Builder, whose constructors first fill every area with that area builder's own defaults.
 * The typed and color constructors then overwrite all six areas with a preset from
 * applyDefaultTheme or applyDarkTheme. Public setters can replace single areas afterwards, and
 * build() copies the builder's current fields into a new HCTheme through the private Builder
 * constructor.
 */
package com.synevik.library.core.options.design

import android.graphics.Color

import com.synevik.library.R

/**
 * The primary constructor is private, so instances come only from Builder.build() or the companion
 * build block, and every property is a read-only val.
 */
class HCTheme private constructor(
    val theme: Type,
    val mainColor: Int,
    val shouldPaintIconsAutomatically: Boolean,
    val chatArea: HCChatAreaTheme,
    val messageArea: HCMessageAreaTheme,
    val toolbarArea: HCToolbarAreaTheme,
    val systemAlerts: HCSystemAlertsTheme,
    val preChatTheme: HCPreChatTheme,
    val notifications: HCNotificationsTheme
) {

    /**
     * DEFAULT and DARK are written only by the two preset routines. CUSTOM is what remains when
     * the no-argument Builder is used and no preset runs.
     */
    enum class Type {
        DEFAULT, DARK,
        CUSTOM
    }

    /**
     * Returns true only for theme DEFAULT, which applyDefaultTheme sets. So Builder(Type.CUSTOM),
     * Builder(Type.DEFAULT) and Builder(color) all give true, while the no-argument Builder and
     * Builder(Type.DARK) give false.
     */
    fun usesCustomMainColor() = theme == Type.DEFAULT

    companion object {
        /**
         * Runs the block on a no-argument Builder, so no preset is applied and the result always
         * has type CUSTOM. Inside the block only the public set...Theme methods can change
         * anything, because every Builder property has a private setter.
         */
        inline fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }

    /**
     * Reads each builder field at the moment build() is called, so later setter calls on the same
     * builder do not change an HCTheme already built. The area theme objects are passed as
     * references.
     */
    private constructor(builder: Builder) : this(
        builder.theme,
        builder.mainColor,
        builder.shouldPaintIconsAutomatically,
        builder.chatAreaTheme,
        builder.messageAreaTheme,
        builder.toolbarAreaTheme,
        builder.systemAlerts,
        builder.preChatTheme,
        builder.notificationsTheme
    )

    /**
     * Build your own theme for SyneVik Chat UI.
     *
     * Currently UI consists of separate, but connected areas: Chat Area, Toolbar Area,
     * Message Area, Pre-Chat Area and System Alerts (Dialogs, Toasts, WelcomeMessage, Notifications)
     *
     * In each of those areas You can configure colors, fonts, button type and so on.
     */
    class Builder {
        // Starts as CUSTOM; only the preset routines change it, to DEFAULT or DARK.
        var theme = Type.CUSTOM
            private set

        // Holds this resource id unless the color constructor stores the caller's value;
        // Builder(Type) and the dark preset never change it.
        var mainColor = R.color.hc_main_color
            private set

        // Only the color constructor can set this to false.
        var shouldPaintIconsAutomatically = true
            private set

        // Each area property is initialised with its builder's defaults before any constructor
        // body runs. The no-argument Builder and the build block start from these values, and a
        // preset replaces all of them.
        var chatAreaTheme = HCChatAreaTheme.Builder().build()
            private set

        var messageAreaTheme = HCMessageAreaTheme.Builder().build()
            private set

        var toolbarAreaTheme = HCToolbarAreaTheme.Builder().build()
            private set

        var systemAlerts = HCSystemAlertsTheme.Builder().build()
            private set

        var notificationsTheme = HCNotificationsTheme.Builder().build()
            private set

        var preChatTheme = HCPreChatTheme.Builder().build()
            private set

        // Can be called more than once; each call takes the builder's current fields into a new
        // HCTheme.
        fun build(): HCTheme = HCTheme(this)

        // Applies no preset: theme stays CUSTOM, mainColor stays the default resource and every
        // area keeps its plain builder defaults.
        constructor()

        // Chooses a preset by type; mainColor and shouldPaintIconsAutomatically keep their field
        // defaults.
        constructor(theme: Type) {
            when (theme) {
                // CUSTOM and DEFAULT go through the same preset. Because applyDefaultTheme writes
                // Type.DEFAULT, Builder(Type.CUSTOM) ends with theme DEFAULT.
                Type.CUSTOM -> applyDefaultTheme(R.color.hc_main_color)
                Type.DEFAULT -> applyDefaultTheme(R.color.hc_main_color)
                Type.DARK -> applyDarkTheme()
            }
        }

        // JvmOverloads gives Java callers both an (Int) and an (Int, Boolean) constructor; the
        // Boolean defaults to true, as the field does.
        @JvmOverloads
        constructor(mainColor: Int, shouldPaintIconsAutomatically: Boolean = true) {

            // Both values are stored before the preset runs; the preset reads only its own
            // parameter, which holds the same color.
            this.mainColor = mainColor
            this.shouldPaintIconsAutomatically = shouldPaintIconsAutomatically

            // The color goes into the same setters that elsewhere receive R.color ids, so it is
            // used in place of a color resource id. For example, Builder(R.color.x) puts R.color.x
            // on the toolbar, status bar, outgoing bubbles, incoming links, progress views,
            // scroll-down button, menu icons, dialog headers and avatar placeholder background.
            applyDefaultTheme(mainColor)
        }

        /**
         * You can modify HCChatAreaTheme in this setter.
         * Please note that you don't have to change
         * all properties inside it.
         */
        fun setChatAreaTheme(theme: HCChatAreaTheme) = apply {
            // Replaces the whole area object rather than merging into it. A caller's setter always
            // runs after the constructor's preset, so the caller's area wins.
            chatAreaTheme = theme
        }

        /**
         * You can modify HCMessageAreaTheme in this setter.
         * Please note that you don't have to change
         * all properties inside it.
         */
        fun setMessageAreaTheme(theme: HCMessageAreaTheme) = apply {
            messageAreaTheme = theme
        }

        /**
         * You can modify HCNotificationsTheme in this setter.
         * Please note that you don't have to change
         * all properties inside it.
         */
        fun setNotificationsTheme(theme: HCNotificationsTheme) = apply {
            notificationsTheme = theme
        }

        /**
         * You can modify HCPreChatTheme in this setter.
         * Please note that you don't have to change
         * all properties inside it.
         */
        fun setPreChatTheme(theme: HCPreChatTheme) = apply {
            preChatTheme = theme
        }

        /**
         * You can modify HCSystemAlertsTheme in this setter.
         * Please note that you don't have to change
         * all properties inside it.
         */
        fun setSystemAlertsTheme(theme: HCSystemAlertsTheme) = apply {
            systemAlerts = theme
        }

        /**
         * You can modify HCToolbarAreaTheme in this setter.
         * Please note that you don't have to change
         * all properties inside it.
         */
        fun setToolbarAreaTheme(theme: HCToolbarAreaTheme) = apply {
            toolbarAreaTheme = theme
        }

        // Light preset built around one color. Every area is rebuilt from a fresh builder, so
        // anything set on an area before is discarded, and properties not named in a chain keep
        // that area builder's own defaults.
        private fun applyDefaultTheme(mainColor: Int) {
            this.theme = Type.DEFAULT

            // One avatar theme instance feeds both the chat area and notifications, so their
            // placeholder avatars match; its background follows mainColor.
            val avatarTheme = HCAvatarTheme.Builder()
                .setPlaceholderBackgroundColor(mainColor)
                .setPlaceholderTextColor(R.color.hc_color_white)
                .build()

            // Outgoing bubbles take mainColor with white text and links, while incoming bubbles
            // use a fixed bubble color with mainColor links.
            setChatAreaTheme(HCChatAreaTheme.Builder()
                .setAvatarTheme(avatarTheme)
                .setIncomingBubbleTextColor(R.color.hc_color_chats_text)
                .setOutcomingBubbleTextColor(R.color.hc_color_white)
                .setIncomingBubbleLinkColor(mainColor)
                .setAdditionalMessagesBackgroundColor(R.color.hc_color_white)
                .setOutcomingBubbleLinkColor(R.color.hc_color_white)
                .setSystemMessageColor(R.color.hc_color_system_messages)
                .setTimeTextColor(R.color.hc_main_dark_op40)
                .setProgressViewsColor(mainColor)
                .setBackgroundColor(R.color.hc_color_chat_bg)
                .setIncomingBubbleColor(R.color.hc_color_chat_bubble_other)
                .setOutcomingBubbleColor(mainColor)
                .setFabDownBackgroundColor(mainColor)
                .setFabIconRes(R.drawable.ic_hc_down)
                .setBrandingType(HCChatAreaTheme.Branding.LIGHT)
                .setIncomingFileTextColor(R.color.hc_color_chats_text)
                .setOutcomingFileTextColor(R.color.hc_color_chats_text)
                .setOutcomingFileIconBackgroundColor(R.color.hc_color_white)
                .setIncomingFileIconBackgroundColor(R.color.hc_color_white)
                .setIncomingCodeBackgroundColor(R.color.hc_color_code_bg_incoming)
                .setOutcomingCodeBackgroundColor(R.color.hc_color_code_bg_outcoming_dark)
                .setOutcomingCodeTextColor(R.color.hc_color_white)
                .setIncomingCodeTextColor(R.color.hc_color_chats_text)
                .setIncomingBlockQuoteColor(R.color.hc_color_block_quote_incoming)
                .setOutcomingBlockQuoteColor(R.color.hc_color_block_quote_outcoming)
                .setAuthorNameColor(R.color.hc_color_chats_text)
                .build()
            )

            // Uses the icon send button. Unlike the dark preset, no input field background
            // drawable is set here, so that stays at the area builder default.
            setMessageAreaTheme(HCMessageAreaTheme.Builder()
                .setButtonType(HCMessageAreaTheme.ButtonType.ICON)
                .setAttachmentsIcon(R.drawable.ic_hc_attach_file)
                .setButtonSendBackgroundSelector(R.drawable.bg_hc_selector_btn_send)
                .setBackgroundColor(R.color.hc_color_white)
                .setInputFieldTextColor(R.color.hc_color_chats_text)
                .setInputFieldTextHintColor(R.color.hc_color_chats_text_hint)
                .setInputOutlineColor(R.color.hc_dialog_divider)
                .setMessageMenuBackgroundColor(R.color.hc_color_white)
                .setMessageMenuSummaryTextColor(R.color.hc_color_chats_text)
                .setMessageMenuIconColor(mainColor)
                .setMessageMenuTextColor(R.color.hc_color_chats_text)
                .build()
            )

            // Toolbar and status bar both take mainColor. No avatar theme, agents text color or
            // status bar lightness is set here, unlike the dark preset, so those stay at the
            // toolbar builder defaults.
            setToolbarAreaTheme(HCToolbarAreaTheme.Builder()
                .setBackgroundColor(mainColor)
                .setStatusBarColor(mainColor)
                .setOutlineColor(R.color.hc_color_white)
                .setBackButtonDrawableRes(R.drawable.ic_hc_arrow_back)
                .setCloseButtonDrawableRes(R.drawable.ic_hc_close)
                .build()
            )

            // Dialog headers follow mainColor, while warning dialog headers use a fixed color that
            // the dark preset also uses.
            setSystemAlertsTheme(HCSystemAlertsTheme.Builder()
                .setToastsBackgroundColor(R.color.hc_main_dark_op50)
                .setToastsTextColor(R.color.hc_color_white)
                .setWelcomeMessageBackgroundColor(R.color.hc_color_white)
                .setWelcomeMessageTextColor(R.color.hc_color_chats_text)
                .setWarningDialogsHeaderColor(R.color.hc_color_bg_button_enabled_dark)
                .setDialogsHeaderColor(mainColor)
                .setDialogAcceptButtonTextColor(R.color.hc_main_dark)
                .setDialogCancelButtonTextColor(R.color.hc_main_dark)
                .setDialogMessageTextColor(R.color.hc_main_dark)
                .build()
            )

            // No pre-chat color here depends on mainColor; the continue button uses the light
            // rounded drawable.
            setPreChatTheme(HCPreChatTheme.Builder()
                .setButtonContinueBackgroundSelector(R.drawable.btn_hc_rounded_default)
                .setInputFieldTextColor(R.color.hc_color_chats_text)
                .setInputFieldTextHintColor(R.color.hc_color_chats_text_hint)
                .setInputFieldBackgroundDrawableRes(R.drawable.bg_hc_chat_field)
                .setBackgroundColor(R.color.hc_color_white)
                .setMessageBackgroundColor(R.color.hc_color_white)
                .setMessageTextColor(R.color.hc_color_chats_text)
                .build()
            )

            // Only the avatar theme is set, so the notification color stays at the notifications
            // builder default, whereas the dark preset sets one.
            setNotificationsTheme(HCNotificationsTheme.Builder()
                .setAvatarTheme(avatarTheme)
                .build()
            )
        }

        // Dark preset ignores mainColor and uses fixed dark resources. It runs only from
        // Builder(Type.DARK), so mainColor keeps the default resource id while the type becomes
        // DARK.
        private fun applyDarkTheme() {
            this.theme = Type.DARK

            // Shared by the chat area, toolbar and notifications; its placeholder background
            // matches the incoming bubble color.
            val avatarTheme = HCAvatarTheme.Builder()
                .setPlaceholderBackgroundColor(R.color.hc_color_chat_bubble_dark_other)
                .setPlaceholderTextColor(R.color.hc_color_white)
                .build()

            // Text, links, time, progress and system messages are white or white-based over dark
            // bubbles. File text colors and file icon backgrounds use the same resources as the
            // light preset.
            setChatAreaTheme(HCChatAreaTheme.Builder()
                .setBackgroundColor(R.color.hc_color_chat_dark_bg)
                .setAdditionalMessagesBackgroundColor(R.color.hc_color_chat_bubble_dark_other)
                .setIncomingBubbleColor(R.color.hc_color_chat_bubble_dark_other)
                .setOutcomingBubbleColor(R.color.hc_color_chat_bubble_dark_me)
                .setIncomingBubbleTextColor(R.color.hc_color_white)
                .setOutcomingBubbleTextColor(R.color.hc_color_white)
                .setIncomingBubbleLinkColor(R.color.hc_color_white)
                .setOutcomingBubbleLinkColor(R.color.hc_color_white)
                .setSystemMessageColor(R.color.hc_color_white)
                .setTimeTextColor(R.color.hc_color_white_op40)
                .setProgressViewsColor(R.color.hc_color_white)
                .setFabDownBackgroundColor(R.color.hc_color_toolbar_dark_bg)
                .setFabIconRes(R.drawable.ic_hc_down)
                .setBrandingType(HCChatAreaTheme.Branding.DARK)
                .setAvatarTheme(avatarTheme)
                .setIncomingCodeBackgroundColor(R.color.hc_color_code_bg_incoming_dark)
                .setOutcomingCodeBackgroundColor(R.color.hc_color_code_bg_outcoming_dark)
                .setIncomingCodeTextColor(R.color.hc_color_code_color)
                .setOutcomingCodeTextColor(R.color.hc_color_code_color)
                .setIncomingBlockQuoteColor(R.color.hc_color_block_quote_incoming_dark)
                .setOutcomingBlockQuoteColor(R.color.hc_color_block_quote_outcoming_dark)
                .setIncomingFileTextColor(R.color.hc_color_chats_text)
                .setOutcomingFileTextColor(R.color.hc_color_chats_text)
                .setOutcomingFileIconBackgroundColor(R.color.hc_color_white)
                .setIncomingFileIconBackgroundColor(R.color.hc_color_white)
                .setAuthorNameColor(R.color.hc_color_white)
                .build()
            )

            // Also sets a dark input field background drawable, which the light preset leaves at
            // its default.
            setMessageAreaTheme(HCMessageAreaTheme.Builder()
                .setButtonType(HCMessageAreaTheme.ButtonType.ICON)
                .setAttachmentsIcon(R.drawable.ic_hc_attach_file)
                .setButtonSendBackgroundSelector(R.drawable.bg_hc_selector_btn_send_dark)
                .setInputFieldTextColor(R.color.hc_color_chats_text_dark)
                .setInputFieldTextHintColor(R.color.hc_color_chats_text_hint_dark)
                .setInputFieldBackgroundDrawableRes(R.drawable.bg_hc_chat_field_dark)
                .setInputOutlineColor(R.color.hc_color_toolbar_dark_bg)
                .setBackgroundColor(R.color.hc_color_message_bar_dark_bg)
                .setMessageMenuBackgroundColor(R.color.hc_color_chat_dark_bg)
                .setMessageMenuSummaryTextColor(R.color.hc_color_menu_summary_color_dark)
                .setMessageMenuIconColor(R.color.hc_color_menu_summary_color_dark)
                .setMessageMenuTextColor(R.color.hc_color_white)
                .build()
            )

            // setStatusBarLight(false) is called only in this preset. No close button drawable is
            // set here, unlike the light preset, so it stays at the toolbar builder default.
            setToolbarAreaTheme(HCToolbarAreaTheme.Builder()
                .setBackgroundColor(R.color.hc_color_toolbar_dark_bg)
                .setAgentsTextColor(R.color.hc_color_white)
                .setStatusBarColor(R.color.hc_color_toolbar_dark_bg)
                .setStatusBarLight(statusBarLight = false)
                .setOutlineColor(R.color.hc_color_chat_dark_bg)
                .setBackButtonDrawableRes(R.drawable.ic_hc_arrow_back)
                .setAvatarTheme(avatarTheme)
                .build()
            )

            // Adds a dialog background color, which the light preset does not set. Toasts switch
            // to a light background with dark text.
            setSystemAlertsTheme(HCSystemAlertsTheme.Builder()
                .setToastsBackgroundColor(R.color.hc_color_white_op90)
                .setToastsTextColor(R.color.hc_main_dark)
                .setDialogsHeaderColor(R.color.hc_color_toolbar_dark_bg)
                .setWelcomeMessageBackgroundColor(R.color.hc_color_toolbar_dark_bg)
                .setWelcomeMessageTextColor(R.color.hc_color_white)
                .setWarningDialogsHeaderColor(R.color.hc_color_bg_button_enabled_dark)
                .setDialogAcceptButtonTextColor(R.color.hc_color_white)
                .setDialogCancelButtonTextColor(R.color.hc_color_white)
                .setDialogBackgroundColor(R.color.hc_color_chat_dark_bg)
                .setDialogMessageTextColor(R.color.hc_color_white)
                .build()
            )

            // The continue button and input field use the dark drawables, and the message box
            // reuses the toolbar background color.
            setPreChatTheme(HCPreChatTheme.Builder()
                .setButtonContinueBackgroundSelector(R.drawable.btn_hc_rounded_dark)
                .setInputFieldTextColor(R.color.hc_color_chats_text_dark)
                .setInputFieldTextHintColor(R.color.hc_color_chats_text_hint_dark)
                .setInputFieldBackgroundDrawableRes(R.drawable.bg_hc_chat_field_dark)
                .setBackgroundColor(R.color.hc_color_chat_dark_bg)
                .setMessageBackgroundColor(R.color.hc_color_toolbar_dark_bg)
                .setMessageTextColor(R.color.hc_color_white)
                .build()
            )

            // Unlike every other color in both presets, setColor receives a color int parsed from
            // a hex string with android.graphics.Color, not an R.color resource id.
            setNotificationsTheme(HCNotificationsTheme.Builder()
                .setAvatarTheme(avatarTheme)
                .setColor(Color.parseColor("#4D4D7F"))
                .build()
            )
        }
    }
}
