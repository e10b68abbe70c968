/*
 * Holds the host app's options for the chat screens, collected through Builder. If no theme was
 * set, build() falls back to the default theme, while the file extensions and the pre-chat form
 * stay null when unset.
 */
package com.synevik.library.core.options

import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.core.options.files.FileExtension

/** What the host app sets for the chat screens; kept as JSON by AdvancedSettingsImpl. */
class HCOptions private constructor(
    val theme: HCTheme,
    val fileExtensions: Array<FileExtension>?,
    val preChatFormSettings: HCPreChatForm?
) {
    val preChatData: List<com.synevik.library.ui.welcome.form.model.FormField>?
        get() = preChatFormSettings?.data

    class Builder {
        private var theme: HCTheme? = null
        private var fileExtensions: Array<FileExtension>? = null
        private var preChatForm: HCPreChatForm? = null

        fun setTheme(theme: HCTheme) = apply { this.theme = theme }
        fun setFileExtensions(extensions: Array<FileExtension>) = apply { fileExtensions = extensions }
        fun setPreChatForm(form: HCPreChatForm) = apply { preChatForm = form }
        /**
         * createDefault() relies on this fallback, so every HCOptions carries a theme even when
         * the host set nothing.
         */
        fun build() = HCOptions(theme ?: HCTheme.Builder(HCTheme.Type.DEFAULT).build(), fileExtensions, preChatForm)
    }

    companion object {
        @JvmStatic
        fun createDefault() = Builder().build()
    }
}
