/*
 * Wraps one remote chat record, unchanged, in a ChatItem; ChatItemsListMapper calls it once per
 * list element.
 */
package com.synevik.library.repository.models.mappers.chat

import com.synevik.library.chat.author.ChatItem
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData

class ChatItemMapper {

    suspend fun mapChatItem(
        data: NChatData
    ) = ChatItem(
        chat = data
    )
}
