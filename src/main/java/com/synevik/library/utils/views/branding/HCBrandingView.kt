package com.synevik.library.utils.views.branding

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.synevik.library.R
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.core.options.design.HCTheme

/**
 * The "powered by" line under the chat and the article screens. The screens show or hide it and
 * open the maker's page on a tap; the theme's branding type picks dark text (LIGHT) or light text
 * (DARK).
 */
class HCBrandingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setText(R.string.hc_branding_text)
    }

    fun setTheme(theme: HCTheme) {
        setTextColor(if (theme.chatArea.branding == HCChatAreaTheme.Branding.DARK) Color.LTGRAY else Color.DKGRAY)
    }
}
