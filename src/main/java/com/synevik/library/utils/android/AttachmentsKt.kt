/*
 * Classifies attachment paths and urls. getMimeType picks an image or generic type from the
 * extension, asRequestBody wraps a file for an OkHttp upload with that type, and attachmentLabel
 * builds a display label for image, file and video attachments.
 */
package com.synevik.library.utils.android

import android.annotation.SuppressLint
import android.content.Context
import com.synevik.library.R
import com.synevik.library.urls.extractUuid
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

@SuppressLint("DefaultLocale")
internal fun String.getMimeType(): String {
    val regex = "(?:\\!\\[[\\w ]*\\][\\(]?)?((?:http[s]?:\\/\\/)?[\\S]+\\.(?:png|jpg|jpeg|gif|svg))[\\)]?[\\S]*"
    return if (regex.toRegex().find(this.lowercase()) != null) {
        "image/*"
    } else {
        "file/*"
    }
}

internal fun File.asRequestBody(): RequestBody {
    return RequestBody.create(MediaType.parse(path.getMimeType()), this)
}

internal fun attachmentLabel(
    context: Context,
    url: String?,
    type: String? = "",
    extension: String = ""
): String? {
    // Branches are tried in order, so an image extension wins over a uuid or type "file". When
    // nothing matches, the url itself, possibly null, is returned.
    return when {
        Regex(".+(png|jpg|jpeg|gif|svg)").containsMatchIn(url ?: "") ||
                Regex("(png|jpg|jpeg|gif|svg)").containsMatchIn(extension) ||
                type == "image" -> "\uD83D\uDDBC\uFE0F " + context.getString(R.string.hc_attachment_image)

        extractUuid(url) != null ||
                type == "file" -> "\uD83D\uDCCE " + context.getString(R.string.hc_attachment_file)

        url != null && isVideoUrl(url) -> "\uD83C\uDF9E " + context.getString(
            R.string.hc_attachment_video
        )

        else -> url
    }
}
