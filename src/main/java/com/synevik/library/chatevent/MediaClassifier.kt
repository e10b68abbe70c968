package com.synevik.library.chatevent

import com.synevik.library.chat.menu.MessageViewType
import com.synevik.library.utils.android.isVideoUrl

/** Picks how a message is shown (text, image, file, video, KB card, system event) from its content. */
object MediaClassifier {
    /**
     * The whole body must be a single http(s) link ending in an image extension, with an optional
     * query, case ignored; text around the link stops a match.
     */
    private val IMAGE_URL = Regex("^https?://\\S+\\.(png|jpe?g|gif|svg|webp)(\\?\\S*)?$", RegexOption.IGNORE_CASE)

    class Builder(private val text: String?) {
        private var trusted = false
        private var payload = false
        private var mediaType: String? = null
        private var role: String? = null
        private var skipDetection = false
        private var direct = false

        /** The message carries an uploaded file (a CDN name). */
        fun setTrusted(trusted: Boolean?) = apply { this.trusted = trusted == true }

        /** The message carries a local file not yet uploaded. */
        fun setPayload(payload: Boolean) = apply { this.payload = payload }

        fun detectMediaType(resourceType: String?) = apply { mediaType = resourceType }

        fun setRole(from: String?) = apply { role = from }

        /** The body holds several parts, so it is shown as text whatever its links are. */
        fun setSkipDetection(skip: Boolean) = apply { skipDetection = skip }

        /** The message is a knowledge-base article card. */
        fun setDirect(direct: Boolean) = apply { this.direct = direct }

        fun build(): MessageViewType {
            // System events look the same whichever side sent them, so the role is checked first.
            if (role == "tech") return MessageViewType.SYSTEM
            // Any role other than "customer", null included, is shown on the agent side.
            val customer = role == "customer"
            fun pick(me: MessageViewType, other: MessageViewType) = if (customer) me else other
            val body = text.orEmpty()
            // Order matters: a KB card wins over a file, and a file wins over text. skipDetection
            // stops only the video and image link checks.
            return when {
                direct -> pick(MessageViewType.KB_CUSTOMER, MessageViewType.KB_AGENT)
                // A file shows as an image when its type is "image" or its body is an image link;
                // otherwise it shows as a file.
                trusted || payload ->
                    if (mediaType == "image" || IMAGE_URL.matches(body)) pick(MessageViewType.IMAGE_CUSTOMER, MessageViewType.IMAGE_AGENT)
                    else pick(MessageViewType.FILE_CUSTOMER, MessageViewType.FILE_AGENT)
                skipDetection -> pick(MessageViewType.TEXT_CUSTOMER, MessageViewType.TEXT_AGENT)
                isVideoUrl(body) -> pick(MessageViewType.VIDEO_CUSTOMER, MessageViewType.VIDEO_AGENT)
                IMAGE_URL.matches(body) -> pick(MessageViewType.IMAGE_CUSTOMER, MessageViewType.IMAGE_AGENT)
                else -> pick(MessageViewType.TEXT_CUSTOMER, MessageViewType.TEXT_AGENT)
            }
        }

        companion object {
            /** The body itself when it is a link to an image (its preview), else null. */
            fun detectMediaType(body: String?): String? = body?.trim()?.takeIf { IMAGE_URL.matches(it) }
        }
    }
}
