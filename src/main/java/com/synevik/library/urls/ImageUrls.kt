/*
 * Turns stored media references into fetchable URLs. A reference that contains a UUID becomes a
 * ucarecdn address with a transformation path for its use. Any other non-blank reference is
 * appended to a fixed Cloudinary path behind a media proxy. resolveUrl picks the builder from an
 * integer type code and first returns any value that isHttpUrl already accepts as a full link.
 * Blank input and unknown codes give null.
 */
package com.synevik.library.urls

fun avatarUrl(
        url: String
): String? {
    // avatarUrl repeats the full-link check because it can be called directly as well as through
    // resolveUrl.
    if (url.isBlank()) return null
    if (isHttpUrl(url)) return url

    val uuid = extractUuid(url)
    return if (uuid != null) {
        String.format("http://ucarecdn.com/%s/-/scale_crop/144x144/center/", uuid)
    } else {
        String.format(
                "https://media-proxy.example/-/scale_crop/144x144/center/" +
                        "https://res.cloudinary.com/sample-cloud/%s",
                url
        )
    }
}

fun attachmentUrl(
        url: String,
        originalName: String
): String? {
    if (url.isBlank()) return null

    // Unlike avatarUrl, no full-link check happens here; only resolveUrl short-circuits links
    // before calling it.
    val uuid = extractUuid(url)
    return if (uuid != null) {
        // When resolveUrl passes an empty originalName, the result ends at "/inline/yes/".
        String.format("http://ucarecdn.com/%s/-/inline/yes/%s", uuid, originalName)
    } else {
        String.format(
                "https://media-proxy.example/" +
                        "https://res.cloudinary.com/sample-cloud/raw/upload/%s",
                url
        )
    }
}

fun resolveUrl(
        type: Int,
        url: String?,
        originalName: String? = null
): String? {
    // A blank url is not a link, so it reaches a builder, and every builder returns null for it.
    if (url == null) return null
    if (isHttpUrl(url)) return url

    // Any code outside 0 to 4 gives null, even when the reference itself is valid.
    return when (type) {
        0 -> avatarUrl(url)
        1 -> thumbnailUrl(url)
        2 -> cdnUrl(url)
        3 -> rawFileUrl(url)
        4 -> attachmentUrl(url, originalName ?: "")
        else -> null
    }
}

fun rawFileUrl(
        url: String
): String? {
    if (url.isBlank()) return null

    val uuid = extractUuid(url)
    return if (uuid != null) {
        String.format("http://ucarecdn.com/%s/", uuid)
    } else {
        String.format(
                "https://media-proxy.example/" +
                        "https://res.cloudinary.com/sample-cloud/raw/upload/%s",
                url
        )
    }
}

fun cdnUrl(
        url: String
): String? {
    if (url.isBlank()) return null

    val uuid = extractUuid(url)
    return if (uuid != null) {
        String.format("http://ucarecdn.com/%s/", uuid)
    } else {
        String.format(
                "https://media-proxy.example/" +
                        "https://res.cloudinary.com/sample-cloud/%s", url
        )
    }
}


fun thumbnailUrl(
        url: String
): String? {
    if (url.isBlank()) return null

    val uuid = extractUuid(url)
    return if (uuid != null) {
        String.format("http://ucarecdn.com/%s/-/resize/x390/", uuid)
    } else {
        String.format(
                "https://media-proxy.example/" +
                        "https://res.cloudinary.com/sample-cloud/%s", url
        )
    }
}

fun extractUuid(url: String?): String? {
    return url?.let {
        // Only lowercase hex matches, and group 1 drops the trailing non-space text, so
        // "u/0123abcd-0000-1111-2222-333344445555/-/resize/" yields just the UUID.
        val regex = Regex("([0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12})\\S*")
        // find returns the first match, so when a value holds two UUIDs, the earlier one is used.
        val matchResult = regex.find(it)
        matchResult?.groups?.get(1)?.value
    }
}

// True when the value is already a full link to an image or an uploaded file
private fun isHttpUrl(url: String): Boolean =
        Regex("(?:\\!\\[[\\w ]*\\][\\(]?)?(http[s]?:\\/\\/[^\\\\\\n\\s]+(?:(?:\\.png|jpg|jpeg|gif|svg)|(?:[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}\\/)))[^,;\\s]*\\)?")
                .matches(url)
