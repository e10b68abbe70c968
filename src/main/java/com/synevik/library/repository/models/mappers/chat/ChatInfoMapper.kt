/*
 * Builds a ChatState from one remote chat record, converting its time fields to milliseconds and
 * defaulting a missing unread count to zero, then adds any communicated agents to the new state.
 */
package com.synevik.library.repository.models.mappers.chat

import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.chat.author.ChatState
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData

class ChatInfoMapper {

    suspend fun mapChatInfo(data: NChatData): ChatState {

        // Prefers heardFrom, then lastMessageAt, and falls back to 0 when both are null; for
        // example, heardFrom null with lastMessageAt at 5000 ms gives 5000.
        val lastMessageTimeMs = data.heardFrom?.timeMilliseconds
            ?: data.lastMessageAt?.timeMilliseconds
            ?: 0L

        return ChatState(
            chatId = data.id,
            timestamp = lastMessageTimeMs,
            unreadCount = data.unreadMessagesCount ?: 0,
            statusCode = data.status,
            createdAt = data.createdAt.timeMilliseconds,
            lastSeen = data.lastMessageAt?.timeMilliseconds ?: 0L,
            lastMessage = data.lastMessage?.let { ChatMessage(message = it) },
            customer = ChatParticipant(data.customer),
            lastMessageId = data.agent,
            initialized = data.closedBy,
            initialized2 = data.lastCustomerSubject,
            status = data.notes,
            pinnedAt = data.closedAt?.timeMilliseconds,
            isArchived = data.customer.isActive,
        ).apply {
            // A null agent list leaves the state's collection untouched.
            data.communicatedAgents?.let {
                communicatedAgents.addAll(it)
            }
        }
    }
}
