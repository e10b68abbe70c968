/*
 * Wraps one remote message, as is, in a ChatMessage; MessageItemsListMapper applies it to each
 * element.
 */
package com.synevik.library.repository.models.mappers.messages

import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.repository.models.remote.messages.NMessage

class MessageItemMapper {

    suspend fun mapMessageItem(
        message: NMessage
    ) = ChatMessage(
        message = message
    )
}
