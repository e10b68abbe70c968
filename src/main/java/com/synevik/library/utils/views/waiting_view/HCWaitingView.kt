/*
 * Builds a waiting screen by inflating layout_hc_welcome_view into this LinearLayout in every
 * constructor. setTheme then recolors the inflated card, message text and loading indicator from
 * an HCTheme. setTheme looks its children up by id, so it only works on content that the
 * constructor has already inflated.
 */
package com.synevik.library.utils.views.waiting_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.emoji.widget.EmojiAppCompatTextView
import com.synevik.library.R
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.utils.android.resolveColor
import com.synevik.library.utils.views.indicator.AVLoadingIndicatorView

class HCWaitingView : LinearLayout {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.layout_hc_welcome_view, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_hc_welcome_view, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.layout_hc_welcome_view, this)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.layout_hc_welcome_view, this)
    }

    /**
     * The welcome colors come from theme.systemAlerts, and the indicator color comes from
     * theme.chatArea.
     */
    fun setTheme(theme: HCTheme) {
        val systemAlerts = theme.systemAlerts
        val chatArea = theme.chatArea

        // The card and text lookups use safe calls, so a missing id skips that step. The indicator
        // lookup has none, so the layout must contain progress_waiting.
        findViewById<CardView>(R.id.welcome_card)
            ?.setCardBackgroundColor(resolveColor(systemAlerts.welcomeScreenBackgroundColor))
        findViewById<EmojiAppCompatTextView>(R.id.synevikChatWelcomeMessageText)
            ?.setTextColor(resolveColor(systemAlerts.welcomeScreenTextColor))
        findViewById<AVLoadingIndicatorView>(R.id.progress_waiting)
            .setIndicatorColor(resolveColor(chatArea.progressViewsColor))
    }
}
