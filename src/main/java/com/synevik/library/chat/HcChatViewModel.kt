package com.synevik.library.chat

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.synevik.library.base.SyneVikViewModel
import com.synevik.library.chat.author.ChatParticipant
import com.synevik.library.chat.author.ChatState
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.ChatMessage.Delivery.DeliveryType
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.data.remote.model.Message2
import com.synevik.library.data.remote.model.MessagesSender
import com.synevik.library.data.socket.SocketRepository
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.prechat.form.PreChatHelper
import com.synevik.library.repository.Repository
import com.synevik.library.repository.models.LoadingState
import com.synevik.library.ui.models.chat.UserState
import com.synevik.library.ui.models.chat.UserStateData
import com.synevik.library.ui.screens.chat.states.ChatViewState
import com.synevik.library.ui.screens.chat.states.MessageViewState
import kotlinx.coroutines.launch
import linkmenu.android.library.preview.LinkPreviewLoader
import linkmenu.android.library.preview.data.model.LinkPreview

/**
 * The chat screen's state: the chat (or a new one, id -1), its pages of messages, sending through
 * MessagesSender, the pre-chat form before a new chat's first message, rating and ending the chat,
 * and the broadcast metrics (MetricsDelegate) of a broadcast chat.
 */
class HcChatViewModel(
    context: Context,
    repository: Repository,
    private val previewLoader: LinkPreviewLoader,
    private val sender: MessagesSender,
    private val preChatHelper: PreChatHelper
) : SyneVikViewModel(context, repository), MessagesSender.MessageListener, SocketRepository.SocketRepositoryListener {

    val chatInfo: LiveData<ChatState?> = MutableLiveData()
    val messages: LiveData<List<ChatMessage>> = MutableLiveData()
    val messagesUpdate: LiveData<MessageViewState> = MutableLiveData()
    val messagesIds: LiveData<List<Int>> = MutableLiveData()
    val viewState: LiveData<LoadingState> = MutableLiveData()
    val paginationState: LiveData<LoadingState> = MutableLiveData()
    val userState: LiveData<UserStateData> = MutableLiveData()
    val customerLoaded: LiveData<Boolean> = MutableLiveData()
    val agentsList: LiveData<List<ChatParticipant>> = MutableLiveData()
    val unreadChatsCount: LiveData<Int> = MutableLiveData()
    val chatState: LiveData<ChatViewState> = MutableLiveData()
    val widgetsState: LiveData<ChatViewState> = MutableLiveData()

    /**
     * -1 means no chat on the server yet: the first message creates it, and onChatsLoaded stores
     * the new id.
     */
    private var chatId = -1
    private var isBroadcast = false
    private var agentIds: Set<Int> = emptySet()
    private var currentChatFirstMessageId: Int? = null
    private var preChatText: String? = null
    private var metrics: MetricsDelegate? = null

    /** Messages of this chat not yet read: reset once the chat is marked read. */
    var unreadCount: Int = 0
        private set

    /** The chat's agent, the author of agent messages without a broadcast id (ChatInfoMapper keeps the
     * chat's agent id in ChatState.lastMessageId). */
    val chatAgent: ChatParticipant?
        get() = getSupportTeam(chatInfo.value?.lastMessageId)

    /** The agent answering now: the last one of the chat's agents, or the support team. */
    val currentAgent: ChatParticipant?
        get() = getSupportTeam(agentIds.lastOrNull() ?: chatInfo.value?.communicatedAgents?.lastOrNull())

    /**
     * Both listeners stay registered for the whole life of the view model; onCleared removes them.
     */
    init {
        sender.addListener(this)
        repository.socketRepository.addListener(this)
    }

    /**
     * Every LiveData field here is created as a MutableLiveData, so the cast holds. Setting value
     * dispatches at once and must run on the main thread.
     */
    private fun <T> LiveData<T>.post(value: T) {
        (this as MutableLiveData<T>).value = value
    }

    /**
     * Back to a new chat that the server doesn't know yet; agentIds and currentChatFirstMessageId
     * are kept.
     */
    fun resetState() {
        chatId = -1
        isBroadcast = false
        preChatText = null
        metrics = null
        unreadCount = 0
    }

    fun setAgents(agents: Set<Int>?) {
        agentIds = agents ?: emptySet()
        // When no id maps to a participant, the list falls back to the single getSupportTeam(null)
        // entry, or stays empty if that is null too.
        agentsList.post(agentIds.mapNotNull { getSupportTeam(it) }.ifEmpty { listOfNotNull(getSupportTeam(null)) })
    }

    fun setChatId(id: Int, broadcast: Boolean) {
        chatId = id
        isBroadcast = broadcast
        // Customer ids are stored only for a chat that exists on the server.
        if (id != -1) repository.storeCustomerIds(id, broadcast)
    }

    fun setUnreadChatsCount(count: Int) = unreadChatsCount.post(count)

    fun setCurrentChat(firstMessageId: Int?) {
        currentChatFirstMessageId = firstMessageId
    }

    /** Whether a push for chatId belongs to the chat on screen. */
    fun isCurrentChat(id: Int?): Boolean = id != null && id == chatId

    /**
     * 600dp smallest width is the usual tablet threshold, the same as sw600dp resources.
     */
    fun isTablet(): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /** Team online (the application's queue mode). */
    fun isAgentOnline(): Boolean = repository.isAppDataCached

    /** Attachments are allowed in this application. */
    fun isBotChat(): Boolean = repository.isPreChatEnabled

    /** The customer may end the chat (the "End chat" menu). */
    fun isChatAllowed(): Boolean = repository.isNotificationsEnabled && chatId != -1

    /** A new chat whose first message waits for the pre-chat form. */
    fun isReadyToSend(): Boolean = chatId == -1 && preChatText != null

    fun shouldTrackLinks(): Boolean = metrics != null

    fun getChatParticipant(id: Int): ChatParticipant? = getSupportTeam(id)

    fun onViewAttached() {
        widgetsState.post(if (isAgentOnline()) ChatViewState.TeamOnline else ChatViewState.TeamOffline)
        // A new chat only shows the welcome state; an existing one loads its info from the server.
        if (chatId == -1) {
            if (repository.isMemoryFlagSet) chatState.post(ChatViewState.ShowWelcome)
        } else {
            loadChatInfo()
        }
        customerLoaded.post(repository.user != null)
    }

    fun onResume() {
        // No socket event for a chat the server doesn't know yet.
        if (chatId != -1) repository.sendSocketEvent("chat_opened", chatId)
    }

    fun onDestroy() {
        sender.removeListener(this)
    }

    override fun onCleared() {
        sender.removeListener(this)
        repository.socketRepository.removeListener(this)
        super.onCleared()
    }

    /**
     * Failures are only logged: chatInfo keeps its old value and no ChatReady is posted.
     */
    private fun loadChatInfo() = launch {
        try {
            val info = repository.loadChat(chatId, isBroadcast)
            chatInfo.post(info)
            unreadCount = info.unreadCount
            if (unreadCount > 0) markChatRead() // the open chat's unread messages are read now
            // A closed chat asks for a rating when the application has chat rating on.
            if (info.statusCode == 5 && repository.isSettingsFlagSet) widgetsState.post(ChatViewState.ShowRating)
            chatState.post(ChatViewState.ChatReady)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Page 0 replaces the list (viewState); later pages are older messages (paginationState). */
    fun loadMessages(page: Int) {
        // A new chat has nothing to load, so success is reported at once and the list stays empty.
        if (chatId == -1) {
            viewState.post(LoadingState.success("messages"))
            return
        }
        // Page 0 drives viewState; page 1 and later drive paginationState, so loading older pages
        // doesn't blank the list.
        val state = if (page == 0) viewState else paginationState
        state.post(LoadingState.running("messages"))
        launch {
            try {
                val list = repository.loadMessagesPage(chatId, PAGE_SIZE, page, null, isBroadcast)
                if (page == 0) {
                    messages.post(list)
                    // Only the first page starts metrics; the metrics != null check in
                    // startMetrics keeps it to one start until resetState.
                    startMetrics(list)
                } else {
                    messagesUpdate.post(MessageViewState.OneMessage(list))
                }
                state.post(LoadingState.success("messages"))
            } catch (e: Exception) {
                // localizedMessage may be null; the failed state carries it as it is.
                state.post(LoadingState.failed("messages", e.localizedMessage))
            }
        }
    }

    /** A broadcast chat reports its opening once, for the delivery of its agent's message. */
    private fun startMetrics(list: List<ChatMessage>) {
        // Without a message that has a delivery, the opening can't be reported: metrics stay null
        // and shouldTrackLinks stays false.
        if (!isBroadcast || metrics != null) return
        val delivery = list.firstOrNull { it.delivery != null }?.delivery ?: return
        metrics = MetricsDelegate(repository, delivery, object : MetricsDelegate.Listener {
            override fun onAction() = Unit
        }).also { it.setBroadcastChatOpened() }
    }

    fun trackLinkClick(source: DeliveryType?, messageId: Int?) {
        metrics?.setBroadcastMessageClicked(source, messageId)
    }

    fun markChatRead() {
        // No server chat yet, so nothing to mark; unreadCount is left as it is.
        if (chatId == -1) return
        // Cleared before the request, so it reads 0 even if the request fails.
        unreadCount = 0
        launch {
            try {
                repository.markChatRead(chatId, isBroadcast)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun clearSendingState() = markChatRead()

    /**
     * Text or a file. A new chat with a pre-chat form to fill holds the text and shows the form
     * first; the form's answer sends it (setPreChatText / registerUser).
     */
    fun sendMessage(text: String? = null, uri: Uri? = null) {
        // Null or empty text with no file sends nothing. Blank text such as "  " is not empty and
        // still goes out.
        if (text.isNullOrEmpty() && uri == null) return
        val newChat = chatId == -1
        // Only the first text of a new chat is held. Once preChatText is set, later texts go out
        // as drafts without waiting, and a file never waits for the form.
        if (newChat && text != null && repository.preChatFields.isNotEmpty() && preChatText == null) {
            preChatText = text
            preChatHelper.updateItems(repository.preChatFields, repository.user)
            // Both states dispatch at once in this order to active observers; an inactive observer
            // only gets ShowPreChat.
            chatState.post(ChatViewState.HideWelcome)
            chatState.post(ChatViewState.ShowPreChat)
            return
        }
        // A new chat has no server id yet, so its text goes out as a draft.
        val serverId = if (newChat) null else chatId
        if (uri != null) sender.enqueueUri(serverId, uri, silent = isBroadcast)
        else sender.enqueueTextMessage(serverId, text, draft = newChat, silent = isBroadcast)
        // Counted only when broadcast metrics were started.
        metrics?.setBroadcastMessageReplied()
    }

    /** The department chosen in the pre-chat form: the held text goes out to it. */
    fun setPreChatText(departmentId: String?) {
        // With no held text there is nothing to send, so a second call does nothing.
        val text = preChatText ?: return
        preChatHelper.setSelectedDepartmentId(departmentId)
        sender.enqueueTextMessage(null, text, department = departmentId, draft = true)
        // Cleared after enqueueing, so isReadyToSend turns false and the next text is sent
        // directly.
        preChatText = null
    }

    /** The customer from the pre-chat form is registered, then the held text is sent. */
    fun registerUser(user: HCUser, departmentId: String?) {
        launch {
            try {
                // The form's answers belong to the signed-in customer: the user id can't change (Repository.updateUser).
                repository.updateUser(buildDeviceRequest(user.copy(userId = repository.user?.userId)).device, true)
                customerLoaded.post(true)
                // Runs only after the update succeeded. A failure keeps the held text and restores
                // the form for another try.
                setPreChatText(departmentId)
            } catch (e: Exception) {
                e.printStackTrace()
                chatState.post(ChatViewState.RestorePreChat)
            }
        }
    }

    fun setTypingState(typing: Boolean) {
        // Only the start of typing is sent; typing false sends nothing.
        if (typing && chatId != -1) repository.sendSocketEvent("typing", chatId)
    }

    fun rateChat(rating: Int) {
        launch {
            try {
                repository.assignChat(chatId, rating)
                widgetsState.post(ChatViewState.HideRating)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun endChat() {
        launch {
            try {
                repository.closeChat(chatId)
                // Reloading picks up the closed status, which may bring up the rating prompt.
                loadChatInfo()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun loadLinkPreview(url: String?, callback: (LinkPreview) -> Unit) {
        url ?: return
        // A null preview never reaches the callback.
        previewLoader.load(url) { preview -> preview?.let(callback) }
    }

    // MessagesSender: queued messages show at once, sent ones replace them, a new chat takes its id.
    override fun onMessagesQueued(data: List<Message2>) {
        messagesUpdate.post(MessageViewState.MultipleMessages(data.map { ChatMessage(it) }))
    }

    override fun onMessageSent(message: NMessage?) {
        message ?: return
        messagesUpdate.post(MessageViewState.SingleMessage(listOf(ChatMessage(message))))
    }

    override fun onChatsLoaded(data: NChatData) {
        // Only a new chat takes the loaded chat's id; once chatId is set, later calls keep it.
        if (chatId == -1) {
            setChatId(data.id, isBroadcast)
            loadChatInfo()
        }
        data.lastMessage?.let { messagesUpdate.post(MessageViewState.SingleMessage(listOf(ChatMessage(it)))) }
    }

    override fun onError(messageCode: String) {
        if (messageCode == "error_file_size" || messageCode == "error_open_file") {
            chatState.post(ChatViewState.FileError(messageCode))
        }
    }

    // SocketRepository: a message of this chat received live (shown, then the chat is marked read), read marks.
    override fun onMessageAdded(message: NMessage) {
        // A broadcast message has chat 0 and carries its id in broadcastChat. A message for any
        // other chat is ignored.
        if ((if (message.chat == 0) message.broadcastChat else message.chat) != chatId) return
        messagesUpdate.post(MessageViewState.MultipleMessages(listOf(ChatMessage(message))))
        // The chat is on screen, so a message received live counts as read.
        markChatRead()
    }

    override fun onMessagesRead(chatId: Int, messagesIds: List<Int>) {
        // The parameter shadows the field; this.chatId is the chat on screen.
        if (chatId == this.chatId) this.messagesIds.post(messagesIds)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
