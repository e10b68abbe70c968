/*
 * Holds one chat-list row and folds updates into it. Each secondary constructor fills it from a
 * different source: a chat list entry, a single message or a socket chat change. Fields the source
 * lacks stay at defaults that merge treats as absent. A caller keeps one item per chat and merges
 * freshly built items into it, so only the fields an update carried overwrite the stored ones.
 */
package com.synevik.library.chat.author

import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.new_api.SChatChanged
import com.synevik.library.repository.models.time.TimeData

class ChatItem {
    var chatId = 0
    var statusCode: Int? = null
    var lastMessageId: Int? = null
    var timestamp: Long = 0
    /**
     * -1 marks the count as unknown, and merge copies unreadCount only when it is zero or more, so
     * items built from a message or socket change keep the stored count.
     */
    var unreadCount: Int = -1
    var online = false
    var isFinished: Boolean = false
    var isPinned: Boolean = false
    var participant: ChatParticipant? = null
    var lastMessage: ChatMessage? = null
    var resetUnread = false
    var bumpUnread = false
    val communicatedAgents = mutableSetOf<Int>()

    constructor()

    constructor(chat: NChatData): this() {
        // A zero id falls back to broadcastChatId, and to zero again if that is null.
        this.chatId = if (chat.id == 0) chat.broadcastChatId ?: chat.id else chat.id
        this.lastMessageId = chat.lastCommunicatedAgentId
        val lastAt: TimeData? = chat.lastMessageAt
        // Takes the first present of lastMessageAt, heardFrom and createdAt.
        this.timestamp = lastAt?.timeMilliseconds ?: chat.heardFrom?.timeMilliseconds ?: chat.createdAt.timeMilliseconds
        this.participant = ChatParticipant(chat.customer)
        this.lastMessage = chat.lastMessage?.let { ChatMessage(it) }
        this.online = chat.customer.online ?: false
        this.unreadCount = chat.unreadMessagesCount ?: 0
        this.isFinished = chat.status == 5
        this.isPinned = chat.isBroadcastChat
        chat.communicatedAgents?.let { communicatedAgents.addAll(it) }
    }

    constructor(message: NMessage): this() {
        this.chatId = if (message.chat == 0) message.broadcastChat else message.chat
        this.lastMessage = ChatMessage(message)
        this.timestamp = message.createdAt.timeMilliseconds
        message.agent?.let { communicatedAgents.add(it) }
    }

    constructor(chat: SChatChanged): this() {
        this.chatId = chat.id
        this.timestamp = chat.lastAt.timeMilliseconds
        chat.status?.let {
            this.isFinished = it == 5
            statusCode = chat.status
        }
        if (chat.agent != null) {
            lastMessageId = chat.agent
        }
        // Runs after the agent check, so a present lastCommunicatedAgentId wins over agent.
        chat.lastCommunicatedAgentId?.let {
            lastMessageId = it.toInt()
        }
    }

    fun merge(chat: ChatItem): ChatItem {
        chat.statusCode?.let {
            this.statusCode = it
            this.isFinished = chat.isFinished
        }
        // Replaces the set wholesale, so an update with no agents empties it.
        this.communicatedAgents.apply {
            clear()
            addAll(chat.communicatedAgents)
        }
        chat.lastMessageId?.let {
            lastMessageId = it
        }
        if (chat.timestamp > 0) {
            this.timestamp = chat.timestamp
        }
        if (chat.unreadCount >= 0) {
            this.unreadCount = chat.unreadCount
        }
        if (chat.resetUnread) {
            this.unreadCount = 0
        }
        // Runs after resetUnread, so an update with both flags leaves 1; a stored count of 3 with
        // only bumpUnread stays 3.
        if (chat.bumpUnread && unreadCount == 0) {
            unreadCount++
        }
        chat.lastMessage?.let {
            this.lastMessage = ChatMessage(it)
        }
        return this
    }

    /**
     * Compares chatId and lastMessageId along with the other fields; no hashCode override is shown.
     */
    override fun equals(other: Any?): Boolean {
        // Leaves out statusCode, isFinished, isPinned, communicatedAgents and the two unread
        // flags.
        return (other is ChatItem)
            && other.chatId == chatId
            && other.participant == participant
            && other.unreadCount == unreadCount
            && other.online == online
            && other.lastMessage == lastMessage
            && other.lastMessageId == lastMessageId
            && other.timestamp == timestamp
    }
}
