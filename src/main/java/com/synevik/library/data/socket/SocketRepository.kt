package com.synevik.library.data.socket

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.synevik.library.di.applyConfiguredHost
import com.synevik.library.di.getDomainUrl
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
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
 * listeners (on the main thread) what changed.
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
        poller?.execute { poll() }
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
    }

    private fun poll() {
        val token = secret ?: return
        val base = baseUrl ?: return
        try {
            val url = applyConfiguredHost(HttpUrl.get("$base/new-api/customer/unread-chats"))
            val request = Request.Builder().url(url)
                .header("Authorization", "Bearer $token").build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return
                val body = gson.fromJson(response.body()?.string(), JsonObject::class.java) ?: return
                val count = body.getAsJsonObject("data")?.get("count")?.asInt ?: return
                if (count != lastUnreadCount) {
                    lastUnreadCount = count
                    val update = SUnreadChatsCount(count)
                    mainHandler.post { listeners.forEach { it.onUnreadChatsCountChanged(update) } }
                }
            }
        } catch (e: Exception) {
            // Not reachable now: asked again at the next turn.
        } finally {
            isFirstInitialization = false
        }
    }

    companion object {
        const val POLL_SECONDS = 5L
    }
}
