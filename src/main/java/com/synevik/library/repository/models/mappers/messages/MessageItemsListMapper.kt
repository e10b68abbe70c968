/*
 * Maps a list of remote messages to ChatMessages one by one through a single MessageItemMapper,
 * keeping their order and returning an empty list for empty input.
 */
package com.synevik.library.repository.models.mappers.messages

import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.repository.models.remote.messages.NMessage

class MessageItemsListMapper {

    suspend fun mapMessageItemsList(
        items: List<NMessage>
    ): List<ChatMessage> {
        val mapper = MessageItemMapper()
        return items.map {
            mapper.mapMessageItem(
                message = it
            )
        }
    }
}
