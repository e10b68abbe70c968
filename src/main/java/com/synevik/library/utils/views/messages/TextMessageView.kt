/*
 * Sets its text colour, link colour, size and typeface, resolving each colour argument through
 * ResourceUtils.resolveColor. It then sets the text either plainly, when onlyEmoji is true, or
 * through a Markwon instance built for this one view. That instance's theme takes the link, code,
 * code background and quote colours. Its link resolver replaces the default link handling and
 * passes each tapped link to onLink, which sends mailto links and all other links to different
 * listener calls.
 */
package com.synevik.library.utils.views.messages

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.synevik.library.utils.android.ResourceUtils
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.core.MarkwonTheme

/**
 * One text block of a message, rendered as markdown in the bubble's colours (each a colour
 * resource id or a colour value). Links and e-mail addresses go to the listener.
 */
class TextMessageView(
    context: Context,
    text: String,
    onlyEmoji: Boolean,
    colorText: Int,
    linkColor: Int,
    codeColor: Int,
    codeBgColor: Int,
    quoteBlockColor: Int,
    textSize: Float,
    typeface: Typeface?,
    private val listener: HCMessageView.TextListener?
) : AppCompatTextView(context) {

    init {
        setTextColor(ResourceUtils.resolveColor(context, colorText))
        setLinkTextColor(ResourceUtils.resolveColor(context, linkColor))
        // The size is in pixels, and a value of 0 or less keeps the default size.
        if (textSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // A null typeface keeps the view's current one.
        typeface?.let { this.typeface = it }
        if (onlyEmoji) {
            setText(text)
        } else {
            Markwon.builder(context).usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureTheme(builder: MarkwonTheme.Builder) {
                    builder.linkColor(ResourceUtils.resolveColor(context, linkColor))
                        .codeTextColor(ResourceUtils.resolveColor(context, codeColor))
                        .codeBackgroundColor(ResourceUtils.resolveColor(context, codeBgColor))
                        .blockQuoteColor(ResourceUtils.resolveColor(context, quoteBlockColor))
                }

                override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                    // Because of this resolver, link taps reach onLink instead of opening the link
                    // directly.
                    builder.linkResolver { _, link -> onLink(link) }
                }
            }).build().setMarkdown(this, text)
        }
    }

    private fun onLink(link: String) {
        if (link.startsWith("mailto:")) {
            // Strips the scheme, so the listener gets only the address.
            listener?.onEmailClick(link.removePrefix("mailto:"))
        } else {
            // All other links go to onLinkClick together with a callback that forwards whatever
            // preview it produces to onMessageClick.
            listener?.onLinkClick(link) { preview -> listener.onMessageClick(preview) }
        }
    }
}
