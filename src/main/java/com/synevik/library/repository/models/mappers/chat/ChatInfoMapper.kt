package com.synevik.library.repository.models.mappers.chat

import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.chat.author.ChatState
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData

internal class ChatInfoMapper {

    suspend fun mapChatInfo(data: NChatData): ChatState {

        // Prefers heardFrom over lastMessageAt for the last-message time; with neither set it
        // falls back to 0L.
        val lastMessageTimeMs = data.heardFrom?.timeMilliseconds
            ?: data.lastMessageAt?.timeMilliseconds
            ?: 0L

        return ChatState(
            id = data.id,
            lastMessageTimeMs = lastMessageTimeMs,
            status = data.status,
            createdAt = data.createdAt.timeMilliseconds,
            updatedAt = data.lastMessageAt?.timeMilliseconds ?: 0L,
            latestMessage = data.lastMessage?.let { ChatMessage(message = it) },
            participant = ChatParticipant(data.customer),
            agent = data.agent,
            closedBy = data.closedBy,
            lastCustomerSubject = data.lastCustomerSubject,
            notes = data.notes,
            closedAt = data.closedAt?.timeMilliseconds,
            rating = data.rating,
            isProactive = data.customer.isActive ?: false,
        ).apply {
            // Agents are appended after construction; a null list leaves communicatedAgents as the
            // constructor built it.
            data.communicatedAgents?.let {
                communicatedAgents.addAll(it)
            }
        }
    }
}
