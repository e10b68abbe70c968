/*
 * Turns a list of remote chat records into ChatItems, keeping their order, by reusing one
 * ChatItemMapper for every element; an empty list yields an empty list.
 */
package com.synevik.library.repository.models.mappers.chat

import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData

class ChatItemsListMapper {

    suspend fun mapChatItemsList(
        items: List<NChatData>
    ): List<com.synevik.library.chat.author.ChatItem> {
        val mapper = ChatItemMapper()
        return items.map {
            mapper.mapChatItem(
                data = it
            )
        }
    }
}
