/*
 * A Toast that uses a custom inflated layout in place of the default view, with setText redirected
 * to that layout's text view. applyTheme colours the text and tints the container background.
 * Missing colours default to a white background and a text colour computed to contrast with that
 * background.
 */
package com.synevik.library.utils.views.toast

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.emoji.widget.EmojiTextView
import com.synevik.library.R
import com.synevik.library.utils.android.ColorUtils

class ThemedToast(context: Context) : Toast(context) {

    class ToastTheme(
        @ColorInt val backgroundColor: Int? = null,
        @ColorInt val textColor: Int? = null
    )

    init {
        /**
         * Inflated with no parent and installed as the toast view, which the applyTheme and
         * setText overrides below look up by id.
         */
        this.view = LayoutInflater.from(context).inflate(R.layout.layout_hc_toast, null)
    }

    fun applyTheme(theme: ToastTheme) {
        view?.let {
            val background = theme.backgroundColor ?: Color.WHITE
            // With no colours given, the background is white and the text colour is whatever
            // ColorUtils.getContrastColor returns for white.
            val color = theme.textColor ?: ColorUtils.getContrastColor(background)
            it.findViewById<EmojiTextView>(R.id.custom_toast_text).also {
                it.typeface = ResourcesCompat.getFont(it.context, R.font.avenir_regular)
                it.setTextColor(color)
            }
            val containerView = it.findViewById<FrameLayout>(R.id.container)
            // SRC_IN keeps the existing background's shape and alpha and replaces its colour. If
            // the container has no background, nothing is tinted.
            containerView.background?.colorFilter =
                    PorterDuffColorFilter(background, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Both setText overrides write into the custom text view, so text set through the Toast API
     * appears in the themed layout.
     */
    override fun setText(stringRes: Int) {
        view?.let { it.findViewById<EmojiTextView>(R.id.custom_toast_text)
            .setText(stringRes)
        }
    }

    override fun setText(chartItem: CharSequence) {
        view?.let {
            it.findViewById<EmojiTextView>(R.id.custom_toast_text)
                .text = chartItem
        }
    }
}
