package com.synevik.library.chats.list.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.synevik.library.base.SyneVikViewModel
import com.synevik.library.chat.author.ChatItem
import com.synevik.library.repository.Repository
import com.synevik.library.data.socket.SocketRepository
import com.synevik.library.livedata.SingleEventLiveData
import com.synevik.library.repository.models.LoadingState
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.TypingUser
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import com.synevik.library.repository.models.socket.new_api.MessagesSocketDeleted
import com.synevik.library.repository.models.socket.new_api.SChatChanged
import com.synevik.library.repository.models.socket.new_api.SSettings
import com.synevik.library.repository.models.socket.new_api.SUnreadChatsCount
import com.synevik.library.repository.models.socket.new_api.SUnreadMessagesCount
import com.synevik.library.repository.models.socket.new_api.application.SApplicationSettings
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import kotlinx.coroutines.launch

class ChatsListViewModel(
        context: Context,
        repository: Repository
) : SyneVikViewModel(context, repository), SocketRepository.SocketRepositoryListener {

    private var requestInProgress = false
    private var reloadPending = false

    val loadingState = MutableLiveData<LoadingState>()
    val loadingStateEvent = SingleEventLiveData<LoadingState>()

    private var requestParams = ChatsRequestParams()

    val chatUpdates = MutableLiveData<Pair<Int, ChatItem>>()
    val chatsLive = MutableLiveData<List<ChatItem>>()
    val chatsChangedEvent = SingleEventLiveData<Boolean>()

    val chatsSource = repository.userModel

    private val userOnlineStates = ArrayMap<Int, Boolean>()

    private val updateThrottler = ThrottledRefresher { chatsChangedEvent.postValue(true) }

    private val chats = ArrayList<ChatItem>()

    var unreadChatsCount = 0
        private set

    init {
        repository.socketRepository.addListener(this)

        userOnlineStates.putAll((repository.agents.map { it.serverId to it.isOnline }))
    }

    fun refreshIfIdle() {
        // reload only while the socket is neither connected nor in its first initialization
        if (!repository.socketRepository.isConnected
                && !repository.socketRepository.isFirstInitialization) loadFirstPage()
    }

    val requestKey: String?
        get() = repository.savedString

    fun isChatOnline(agentId: Int): Boolean {
        return (userOnlineStates[agentId] ?: false) && repository.isAppDataCached
    }

    fun loadFirstPage() {
        if (repository.user == null) return

        requestParams.offset = 0

        loadChatsPage(requestParams)
    }

    override fun onCleared() {
        super.onCleared()
        repository.socketRepository.removeListener(this)
    }

    private fun loadChatsPage(requestParams: ChatsRequestParams) {
        if (requestInProgress) {
            reloadPending = true
            return
        }

        requestInProgress = true

        requestChats(requestParams) { page: Int, result: List<ChatItem> ->
            chatsLive.postValue(result)
            if (page == 0) {
                chats.clear()
                chatsStore.clearPendingChatIds()
                unreadChatsCount = result.filter { it.unreadCount > 0 }.size
            }
            chatsStore.addPendingChatIds(result.map { it.chatId })
            chats.addAll(result)
        }
    }

    private fun requestChats(requestParams: ChatsRequestParams, onLoadedSuccessfully: (Int, List<ChatItem>) -> Unit) {
        val offset = requestParams.offset
        val isFirstPage = offset == 0

        launch {
            postLoadingState(isFirstPage, LoadingState.running("chats"))
            try {
                val chats = repository.getChatsPage(
                        pageIndex = requestParams.offset,
                        limit = requestParams.limit,
                        status = requestParams.lastId,
                        query = requestParams.query
                )
                onLoadedSuccessfully(offset, chats)
                postLoadingState(isFirstPage, LoadingState.success("chats"))
            } catch (ex: Exception) {
                ex.printStackTrace()
                postLoadingState(isFirstPage, LoadingState.failed("chats", ex.localizedMessage))
            } finally {
                requestInProgress = false
                if (reloadPending) {
                    reloadPending = false
                    loadChatsPage(this@ChatsListViewModel.requestParams)
                }
            }
        }
    }

    private fun postLoadingState(firstPage: Boolean, state: LoadingState) {
        if (firstPage) loadingState.value = state
        else loadingStateEvent.value = state
    }

//  region Pagination

    fun reloadFromPage(page: Int) {
        requestParams.offset = page
        loadChatsPage(requestParams)
    }

//  endregion

//  region Socket Events

    override fun onCustomerLogout() {
        super.onCustomerLogout()
    }

    override fun onChatDeleted(deleted: NChatData) {
        val chat = ChatItem(deleted)
        chats.removeAll { it.chatId == chat.chatId }
        chatUpdates.postValue(2 to chat)
    }

    override fun onChatEnabledChanged(settings: SSettings) {
        super.onChatEnabledChanged(settings)
    }

    override fun onMessageAdded(message: NMessage) {
        chatsStore.scheduleMessageUpdate(ChatItem(message))
    }

    override fun onCustomerChanged(userChangedData: SUserChanged) {
        super.onCustomerChanged(userChangedData)
    }

    override fun onAgentChanged(userChangedData: SUserChanged) {
        val isOnline = userChangedData.online

        if (userOnlineStates[userChangedData.id] != isOnline) {
            userOnlineStates.put(userChangedData.id, isOnline)

            updateThrottler.throttle()
        }
    }

    override fun onMessageEdited(changed: MessageSocketEdit) {
        super.onMessageEdited(changed)
    }

    override fun onMessagesDeleted(deleted: MessagesSocketDeleted) {
        super.onMessagesDeleted(deleted)
    }

    override fun onMessagesRead(chatId: Int, messagesIds: List<Int>) {
        super.onMessagesRead(chatId, messagesIds)
    }

    override fun onApplicationSettingsChanged(message: SApplicationSettings) {
        super.onApplicationSettingsChanged(message)
    }

    override fun onTeamOnlineChanged(settings: SSettings) {
        super.onTeamOnlineChanged(settings)
    }

    override fun onUserTyping(typingItem: TypingUser) {
        super.onUserTyping(typingItem)
    }

    override fun onChatAdded(new: NChatData) {
        chatsStore.dispatchChatUpdate(ChatItem(new))
    }

    override fun onChatChanged(changed: SChatChanged) {
        val chatItem = ChatItem(changed)
        chatsStore.dispatchChatUpdate(chatItem)
    }

    override fun onUnreadMessagesCountChanged(data: SUnreadMessagesCount) {
        val chat = ChatItem().apply {
            chatId = data.chat
            resetUnread = data.unreadMessagesCount == 0
            bumpUnread = data.unreadMessagesCount != 0
            unreadCount = data.unreadMessagesCount
        }

        chatsStore.dispatchChatUpdate(chat)
    }

    override fun onUnreadChatsCountChanged(data: SUnreadChatsCount) {
        unreadChatsCount = data.unreadChatsCount
    }

//    endregion

    private val chatsStore = ChatsUpdatesDelegate(object : ChatsUpdatesDelegate.ChatListener {
        override fun onChatInserted(chat: ChatItem) {
            chatUpdates.postValue(0 to chat)
            repository.setFirstRun(true)
            chats.add(chat)
        }

        override fun onChatUpdated(chat: ChatItem) {
            chatUpdates.postValue(1 to chat)
        }

        override fun onChatRemoved(chat: ChatItem) {
            chatUpdates.postValue(2 to chat)
        }

        override suspend fun loadChat(chatId: Int): ChatItem? = chats.firstOrNull { it.chatId == chatId }
    })

    class ThrottledRefresher(looper: Looper = Looper.getMainLooper(), private val runnable: Runnable) : Handler(looper) {
        private var scheduled = false
        private val scheduledRunnable = Runnable {
            scheduled = false
            runnable.run()
        }
        fun throttle() {
            // the runnable is scheduled once and runs 5 seconds later, covering all calls in between
            if (scheduled) return
            scheduled = true

            postDelayed(scheduledRunnable, 5000)
        }
    }

    class ChatsRequestParams(
            val limit: Int = 20,
            var offset: Int = 0,
            val lastId: Int = -1,
            val query: String? = null,
            orderBy: String = "unread",
            ascending: Boolean = false
    )
}
