package com.synevik.library.chat.adapter

import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.ChatMessage.Delivery.DeliveryType
import linkmenu.android.library.preview.data.model.LinkPreview

/**
 * What the message holders ask of the chat screen: ChatViewHolderFactory passes each call on to
 * the screen that serves it.
 */
interface MessagesView {

    /**
     * Loads the preview of the page at url and hands it to onApprove.
     */
    fun loadLinkPreview(url: String?, onApprove: (LinkPreview) -> Unit)

    /**
     * A tap on a file: its url and name.
     */
    fun onFileDownloadClick(url: String?, fileName: String?)

    /**
     * The signed-in customer as a participant.
     */
    fun getCurrentAgent(): ChatParticipant?

    /**
     * The chat's agent, the author of messages without a broadcast id.
     */
    fun getAgent(): ChatParticipant?

    fun hideTyping()

    /**
     * The participant with the given id; the id may be null.
     */
    fun getChatParticipant(id: Int?): ChatParticipant?

    fun onMessageLongClick(authorName: String?, message: ChatMessage)

    fun onImageClick(authorName: String?, url: String?, message: ChatMessage)

    fun onLinkClick(url: String?, source: DeliveryType?, messageId: Int?)

    fun onEmailClick(email: String?, source: DeliveryType?, messageId: Int?)

    fun onArticleClick(articleId: Int, url: String?, source: DeliveryType?, messageId: Int?)
}
