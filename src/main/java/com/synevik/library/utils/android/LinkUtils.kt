package com.synevik.library.utils.android

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.annotation.StringRes

/** Helpers over names and links shown in the chat. */
object LinkUtils {
    /**
     * The string [res] with its %s (or %1$s) placeholders replaced by [args], keeping the args'
     * spans (a bold name stays bold).
     */
    fun getFormattedText(context: Context, @StringRes res: Int, vararg args: CharSequence): CharSequence {
        val template = context.getString(res)
        val text = SpannableStringBuilder()
        var end = 0
        var next = 0
        for (match in Regex("%(\\d+)\\\$s|%s").findAll(template)) {
            text.append(template, end, match.range.first)
            val index = match.groupValues[1].toIntOrNull()?.minus(1) ?: next++
            text.append(args.getOrElse(index) { "" })
            end = match.range.last + 1
        }
        return text.append(template, end, template.length)
    }

    /** Up to two initials of [name] ("Anna Berg" gives "AB"); "?" when it has none. */
    fun initialsOf(name: String?): String {
        val initials = name.orEmpty().split(' ').filter { it.isNotBlank() }.take(2)
            .joinToString("") { it.first().uppercase() }
        return initials.ifEmpty { "?" }
    }

    /** [url] with a scheme, so that a view intent can open it: "example.com" gives "http://example.com". */
    fun normalizeUrl(url: String): String = if (url.contains("://")) url else "http://$url"
}
