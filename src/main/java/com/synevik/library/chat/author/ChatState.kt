package com.synevik.library.chat.author

import com.synevik.library.chat.menu.ChatMessage

/**
 * Only customer, unreadCount, statusCode, lastMessageId, isArchived and communicatedAgents are kept as
 * properties; the other parameters are accepted but never stored.
 */
class ChatState(
    chatId: Int = 0,
    timestamp: Long = 0,
    var unreadCount: Int = 0,
    createdAt: Long = 0,
    lastSeen: Long = 0,
    lastMessage: ChatMessage? = null,
    val customer: ChatParticipant = ChatParticipant(),
    val statusCode: Int? = null,
    private val initialized: Any? = Any(),
    private val initialized2: Any? = Any(),
    private val status: Any? = Any(),
    pinnedAt: Long? = null,
    val lastMessageId: Int? = null,
    val isArchived: Boolean = false,
    val communicatedAgents: MutableSet<Int> = mutableSetOf()
)
