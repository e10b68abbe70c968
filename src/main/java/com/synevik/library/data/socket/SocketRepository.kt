package com.synevik.library.data.socket

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.synevik.library.di.applyConfiguredHost
import com.synevik.library.di.getDomainUrl
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatsResponse
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.remote.messages.NMessagesResponse
import com.synevik.library.repository.models.socket.TypingUser
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import com.synevik.library.repository.models.socket.new_api.MessagesSocketDeleted
import com.synevik.library.repository.models.socket.new_api.SChatChanged
import com.synevik.library.repository.models.socket.new_api.SSettings
import com.synevik.library.repository.models.socket.new_api.SUnreadMessagesCount
import com.synevik.library.repository.models.socket.new_api.SUnreadChatsCount
import com.synevik.library.repository.models.socket.new_api.application.SApplicationSettings
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * The SDK's live updates. The chat API names no socket protocol, so while connected this asks the
 * chat API over HTTP every [POLL_SECONDS] seconds, as the authorized customer, and tells the
 * listeners (on the main thread) what changed: the unread-chats count, and against the customer's
 * chats as last listed, new chats, a chat's status, last message and unread count, its new messages
 * and its read marks. The first listing after [authorize] (the screens load their own) is taken as is.
 */
class SocketRepository(private val gson: Gson) {

    interface SocketRepositoryListener {
        fun onCustomerLogout() {}
        fun onChatEnabledChanged(settings: SSettings) {}
        fun onApplicationSettingsChanged(message: SApplicationSettings) {}
        fun onCustomerChanged(userChangedData: SUserChanged) {}
        fun onUnreadChatsCountChanged(data: SUnreadChatsCount) {}
        fun onTeamOnlineChanged(settings: SSettings) {}
        fun onAgentChanged(userChangedData: SUserChanged) {}
        fun onChatAdded(new: NChatData) {}
        fun onChatDeleted(deleted: NChatData) {}
        fun onChatChanged(changed: SChatChanged) {}
        fun onMessageAdded(message: NMessage) {}
        fun onMessageEdited(changed: MessageSocketEdit) {}
        fun onMessagesDeleted(deleted: MessagesSocketDeleted) {}
        fun onMessagesRead(chatId: Int, messagesIds: List<Int>) {}
        fun onUserTyping(typingItem: TypingUser) {}
        fun onUnreadMessagesCountChanged(data: SUnreadMessagesCount) {}
    }

    private val listeners = CopyOnWriteArraySet<SocketRepositoryListener>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val client = OkHttpClient()
    private var poller: ScheduledExecutorService? = null
    private var baseUrl: String? = null
    private var lastUnreadCount: Int? = null
    private var knownChats: Map<Int, NChatData>? = null

    /** The customer's access token, sent with each request. */
    @Volatile
    var secret: String? = null

    @Volatile
    var userId: Int = -1

    @Volatile
    var isConnected = false
        private set

    /** From connecting until the first answer (or failure) of the new connection. */
    @Volatile
    var isFirstInitialization = false
        private set

    fun addListener(listener: SocketRepositoryListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: SocketRepositoryListener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun connectSockets(domain: String?, customerId: Int) {
        domain ?: return
        disconnect()
        baseUrl = getDomainUrl().replace("_dps_", domain).trimEnd('/')
        isConnected = true
        isFirstInitialization = true
        poller = Executors.newSingleThreadScheduledExecutor { Thread(it, "hc-updates").apply { isDaemon = true } }
            .also { it.scheduleWithFixedDelay({ poll() }, 0, POLL_SECONDS, TimeUnit.SECONDS) }
    }

    /** Starts asking as the customer that [secret] and [userId] now name. */
    fun authorize() {
        lastUnreadCount = null
        poller?.execute { knownChats = null; poll() }
    }

    /** An event this device caused itself; a change of what the customer has read is asked for at once. */
    fun handleLocalEvent(event: String, chatId: Int) {
        poller?.execute { poll() }
    }

    @Synchronized
    fun disconnect() {
        poller?.shutdownNow()
        poller = null
        isConnected = false
        lastUnreadCount = null
        knownChats = null
    }

    private fun poll() {
        val token = secret ?: return
        try {
            val count = get("new-api/customer/unread-chats", token, JsonObject::class.java)
                ?.getAsJsonObject("data")?.get("count")?.asInt ?: return
            if (count != lastUnreadCount) {
                lastUnreadCount = count
                val update = SUnreadChatsCount(count)
                tell { it.onUnreadChatsCountChanged(update) }
            }
            val chats = get("new-api/customer/chat", token, NChatsResponse::class.java)?.data ?: return
            knownChats?.let { known -> chats.forEach { tellChanges(token, known[it.id], it) } }
            knownChats = chats.associateBy { it.id }
        } catch (e: Exception) {
            // Not reachable now: asked again at the next turn.
        } finally {
            isFirstInitialization = false
        }
    }

    /** What changed in [chat] since it was listed as [old] (null: a new chat). */
    private fun tellChanges(token: String, old: NChatData?, chat: NChatData) {
        val lastId = old?.lastMessage?.id
        val unread = chat.unreadMessagesCount ?: 0
        val oldUnread = old?.unreadMessagesCount ?: 0
        if (old == null) tell { it.onChatAdded(chat) }
        else if (old.status != chat.status || lastId != chat.lastMessage?.id) {
            val changed = SChatChanged(chat.id, chat.lastMessageAt ?: chat.createdAt, chat.status, chat.agent)
            tell { it.onChatChanged(changed) }
        }
        if (old != null && unread != oldUnread) tell { it.onUnreadMessagesCountChanged(SUnreadMessagesCount(chat.id, unread)) }
        if (lastId == chat.lastMessage?.id && unread >= oldUnread) return
        val kind = if (chat.isBroadcastChat) "broadcast-chat" else "chat"
        val page = get("new-api/customer/$kind/${chat.id}/messages?limit=$PAGE_SIZE", token, NMessagesResponse::class.java)?.data ?: return
        page.filter { it.id > (lastId ?: 0) }.reversed().forEach { message -> tell { it.onMessageAdded(message) } }
        if (unread < oldUnread) {
            val read = page.filter { it.isRead }.map { it.id }
            tell { it.onMessagesRead(chat.id, read) }
        }
    }

    /** The chat API's answer to GET [path] as [type], or null when it refuses. */
    private fun <T> get(path: String, token: String, type: Class<T>): T? {
        val base = baseUrl ?: return null
        val url = applyConfiguredHost(HttpUrl.get("$base/$path"))
        val request = Request.Builder().url(url)
            .header("Authorization", "Bearer $token").build()
        client.newCall(request).execute().use { response ->
            return if (response.isSuccessful) gson.fromJson(response.body()?.string(), type) else null
        }
    }

    private fun tell(event: (SocketRepositoryListener) -> Unit) {
        mainHandler.post { listeners.forEach(event) }
    }

    companion object {
        const val POLL_SECONDS = 5L
        const val PAGE_SIZE = 20
    }
}
