package com.synevik.library.utils.views.branding

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.synevik.library.R
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.core.options.design.HCTheme

/** The "Powered by" line under the chat and the articles; the chat area's branding picks its shade. */
class HCBrandingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        if (text.isNullOrEmpty()) setText(R.string.hc_powered_by)
    }

    fun setTheme(theme: HCTheme) {
        // A dark branding is light text for a dark chat area; light (or none) is grey text.
        setTextColor(if (theme.chatArea.branding == HCChatAreaTheme.Branding.DARK) Color.LTGRAY else Color.GRAY)
    }
}
