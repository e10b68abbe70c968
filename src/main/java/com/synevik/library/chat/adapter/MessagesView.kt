package com.synevik.library.chat.adapter

import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.ChatMessage.Status.DeliveryType

interface MessagesView {

    fun showFormDialog(title:String, onApprove: (k.f.a.g.c.b.a) -> Unit)

    fun setChatTitle(title: String, status: String)

    val currentUser: ChatParticipant?

    val operator: ChatParticipant?

    fun addFileMessage(
        localId: String,
        title: String,
        type: String,
        previewType: String,
        previewsUrl: String,
        deliveryStatus: DeliveryType,
        role: Int?
    )

    //Delivery statuses
    fun setDeliveryStatus(
        localId: Int,
        serverId: String,
        status: DeliveryType,
        role: Int?
    )

    /**
     * Overload that finds the message by its string local id alone, with no server id.
     */
    fun setDeliveryStatus(
        localId: String,
        status: DeliveryType,
        role: Int?
    )

    fun markRead(localId: String, status: DeliveryType, role: Int?)

    fun markDelivered(localId: String, status: DeliveryType, role: Int?)

    /**
     * Replaces the message identified by serviceId with the given message.
     */
    fun replaceMessage(serviceId: String, message: ChatMessage)

    /**
     * Replaces the message found by oldId with the given message, now identified by newId.
     */
    fun replaceMessage(oldId: String, newId: String, message: ChatMessage)
    
    fun hideTyping()
    
    /**
     * Looks up by message id but returns a participant, not a message; the id may be null.
     */
    fun findMessageById(id: Int?): ChatParticipant?
}
