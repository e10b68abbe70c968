package com.synevik.library.utils.android

/** Helpers over names and links shown in the chat. */
object LinkUtils {
    /** Up to two initials of [name] ("Anna Berg" gives "AB"); "?" when it has none. */
    fun initialsOf(name: String?): String {
        val initials = name.orEmpty().split(' ').filter { it.isNotBlank() }.take(2)
            .joinToString("") { it.first().uppercase() }
        return initials.ifEmpty { "?" }
    }

    /** [url] with a scheme, so that a view intent can open it: "example.com" gives "http://example.com". */
    fun normalizeUrl(url: String): String = if (url.contains("://")) url else "http://$url"
}
