package com.synevik.library.utils.chatevent

import com.synevik.library.chat.menu.MessageBlock
import com.synevik.library.chat.menu.MessageViewType
import com.synevik.library.linkify.TypeClassifier
import java.util.regex.Pattern

private val IMAGE_LINK = Pattern.compile("https?://\\S+\\.(png|jpe?g|gif|webp)(\\?\\S*)?", Pattern.CASE_INSENSITIVE)

/** The parts of a message body: image links on their own, the text around them as text. */
fun parseSources(body: String?, senderKind: String?): List<MessageBlock>? {
    if (body.isNullOrBlank()) return null
    val customer = senderKind == "customer"
    return TypeClassifier()
        .addRule(IMAGE_LINK, if (customer) MessageViewType.IMAGE_CUSTOMER else MessageViewType.IMAGE_AGENT)
        .setDefaultType(if (customer) MessageViewType.TEXT_CUSTOMER else MessageViewType.TEXT_AGENT)
        .classify(body)
}
