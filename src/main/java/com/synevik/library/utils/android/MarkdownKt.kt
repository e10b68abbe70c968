/*
 * Renders markdown with Markwon, colored from a ColorConfig. The TextView variant writes into the
 * view and forces a new line at soft breaks via BlockEndVisitor; the Context variant returns a
 * Spanned using TextEndVisitor. Both build a new Markwon instance on each call. formatByteSize
 * turns a byte count into a short readable size.
 */
package com.synevik.library.utils.android

import android.content.Context
import android.text.Spanned
import android.widget.TextView
import com.synevik.library.linkify.ColorConfig
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.MarkwonTheme
import org.commonmark.parser.Parser
import java.util.Locale
import org.commonmark.node.SoftLineBreak

internal fun TextView.loadMarkdownText(theme: ColorConfig, text: String?) {
    // A null text clears the view; if rendering leaves the view empty, the raw text is shown
    // instead.
    if (text == null) {
        setText(text)
        return
    }
    val textView = this
    renderMarkdown(textView, theme, text)
    if (textView.text.isNullOrEmpty()) setText(text)

}

private fun renderMarkdown(textView: TextView, theme: ColorConfig, text: String) {
    val context = textView.context
    val markwon = Markwon.builder(context)
        .apply {
            usePlugin(object : AbstractMarkwonPlugin() {

                override fun configureTheme(builder: MarkwonTheme.Builder) {
                    // Theme fields are resolved through ResourceUtils: highlight for links,
                    // background and foreground for code, pressed for block quotes.
                    builder.linkColor(ResourceUtils.resolveColor(context, theme.highlightColor))
                    builder.codeBackgroundColor(ResourceUtils.resolveColor(context, theme.backgroundColor))
                    builder.codeTextColor(ResourceUtils.resolveColor(context, theme.foregroundColor))
                    builder.blockQuoteColor(ResourceUtils.resolveColor(context, theme.pressedColor))
                    // The quote bar width is 2 dp converted to pixels.
                    builder.blockQuoteWidth(ResourceUtils.dpToPx(context, 2))
                }

                override fun configureParser(builder: Parser.Builder) {
                    super.configureParser(builder)
                }

                override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                    // Soft line breaks are handled by BlockEndVisitor, overriding Markwon's default
                    // rendering for them.
                    builder.on(SoftLineBreak::class.java, BlockEndVisitor)
                }

            })
        }
        .build()
    markwon.setMarkdown(textView, text)
}

internal fun Context.loadMarkdownText(theme: ColorConfig, text: String): Spanned {
    val context = this
    val markwon = Markwon.builder(context)
        .apply {
            usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureTheme(builder: MarkwonTheme.Builder) {
                    builder.linkColor(ResourceUtils.resolveColor(context, theme.highlightColor))
                    builder.codeBackgroundColor(ResourceUtils.resolveColor(context, theme.backgroundColor))
                    builder.codeTextColor(ResourceUtils.resolveColor(context, theme.foregroundColor))
                    builder.blockQuoteColor(ResourceUtils.resolveColor(context, theme.pressedColor))
                    // Here 6 is passed straight through as pixels.
                    builder.blockQuoteWidth(6)
                }

                override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                    builder.on(SoftLineBreak::class.java, TextEndVisitor)
                }
            })
        }
        .build()
    // toMarkdown only parses and renders; the caller sets the Spanned on a view.
    return markwon.toMarkdown(text)
}

@Suppress("MemberVisibilityCanBePrivate", "unused")
internal fun formatByteSize(bytes: Long, si: Boolean = true): String {
    val unit = if (si) 1000 else 1024
    // Below one unit the raw count is returned, e.g. "999 B".
    if (bytes < unit) return "$bytes B"
    // exp is the whole power of the unit: 1500 with si gives exp 1, prefix k and "1.5 kB"; 2048
    // without si gives "2.0 KiB".
    val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt()
    val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1].toString() + if (si) "" else "i"
    return String.format(
        Locale.ENGLISH,
        "%.1f %sB", bytes / Math.pow(unit.toDouble(), exp.toDouble()),
        pre
    )
}
