package com.synevik.library.utils.android

import java.util.Locale

private val VIDEO_LINK = Regex(
    "^https?://(www\\.)?(youtube\\.com/watch\\S*|youtu\\.be/\\S+|vimeo\\.com/\\S+|\\S+\\.(mp4|mov|webm|m4v)(\\?\\S*)?)$",
    RegexOption.IGNORE_CASE
)

/** Whether [url] is a link to a video (a video host's page or a video file). */
fun isVideoUrl(url: String?): Boolean = url != null && VIDEO_LINK.matches(url.trim())

/** A byte count for people: "512 B", "1.5 KB", "3.2 MB". */
fun Long.formatByteSize(): String {
    if (this < 1024) return "$this B"
    val units = "KMGTPE"
    var value = this.toDouble()
    var unit = -1
    while (value >= 1024 && unit < units.length - 1) {
        value /= 1024
        unit++
    }
    return String.format(Locale.US, "%.1f %sB", value, units[unit])
}
