/*
 * Binds a text message into an HCMessageView, which renders the message's attachments as parts.
 * Each bind creates a fresh TextListener bound to the current message, so image, link and email
 * taps inside the text reach MessagesView with that message's delivery type and id. A long press
 * anywhere on the item copies the message body to the clipboard.
 */
package com.synevik.library.chat.adapter.holder

import android.view.View
import com.synevik.library.R
import com.synevik.library.chat.adapter.MessagesView
import com.synevik.library.chat.loading.BaseMessageViewHolder
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.MessagePosition
import com.synevik.library.helpers.extensions.copyToClipboard
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.utils.views.messages.HCMessageView
import linkmenu.android.library.preview.data.model.LinkPreview

class TextMessageHolder(view: View,
                        chatAreaTheme: HCChatAreaTheme,
                        listener: MessagesView)
    : BaseMessageViewHolder(view, chatAreaTheme, listener) {

    private val messageView: HCMessageView = view.findViewById(R.id.hc_text_group_chat_message)

    /**
     * Code, quote and link preview taps are accepted but do nothing. A long press on an embedded
     * image goes to onMessageLongClick.
     */
    private fun createMessageListener(message: ChatMessage): HCMessageView.TextListener =
            object : HCMessageView.TextListener {
                override fun onImageLongClick() = onMessageLongClick()

                override fun onImageClick(url: String) {
                    listener.onImageClick(author?.displayName, url, message)
                }

                override fun onLinkClick(url: String, useBottomView: (LinkPreview) -> Unit) {
                    listener.onLinkClick(url,
                            message.delivery?.type,
                            message.delivery?.deliveryId)
                }

                override fun onEmailClick(email: String) {
                    listener.onEmailClick(email,
                            message.delivery?.type,
                            message.delivery?.deliveryId)
                }

                override fun onMessageClick(content: LinkPreview) {}

                override fun onCodeClick(code: String) {}

                override fun onQuoteClick(quote: String) {}
            }

    override fun bind(message: ChatMessage, isLast: Boolean, position: MessagePosition) {
        super.bind(message, isLast, position)
        // The listener returns true and so consumes the long press even when the body is null and
        // nothing is copied.
        itemView.setOnLongClickListener {
            message.body?.let { itemView.context.copyToClipboard(it) {} }
            true
        }
        messageView.textListener = createMessageListener(message)
        messageView.typeface = typeface
        messageView.setSide(!isOutgoing)
        messageView.setTheme(chatAreaTheme)
        messageView.setOnlyEmoji(message.pending)
        // recyclerMaxWidth may be null, in which case 0 is passed.
        messageView.maxWidth = recyclerMaxWidth ?: 0
        messageView.maxWidthPercent = .7f
        messageView.setParts(message.attachments)
    }

    override fun onMessageClick(message: ChatMessage?) {}
}
