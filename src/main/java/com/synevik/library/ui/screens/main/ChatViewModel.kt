/*
 * Connects the main chat screen to the repository. From construction until it is cleared, it
 * listens to socket and message-sender events and writes first-run and team-online flags into the
 * repository as those events arrive. It also builds the ChatState that tells the activity which
 * chat, if any, to open.
 */
package com.synevik.library.ui.screens.main

import android.content.Context
import com.synevik.library.base.SyneVikViewModel
import com.synevik.library.repository.Repository
import com.synevik.library.data.remote.model.MessagesSender
import com.synevik.library.data.socket.SocketRepository
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.socket.new_api.SSettings

class ChatViewModel(
    context: Context,
    repository: Repository,
    private val messagesSender: MessagesSender
) : SyneVikViewModel(context, repository), SocketRepository.SocketRepositoryListener,
    MessagesSender.MessageListener {

    /**
     * Each addListener here is paired with a removeListener in onCleared, so the two sources only
     * call this instance while it is alive.
     */
    init {
        messagesSender.addListener(this)
        repository.socketRepository.addListener(this)
    }

    fun refreshChatList() {
        repository.updateSocketAuth()
    }

    override fun onCleared() {
        super.onCleared()
        messagesSender.removeListener(this)
        repository.socketRepository.removeListener(this)
    }

    override fun onChatsLoaded(chatData: NChatData) {
        repository.setFirstRun(true)
    }

    class ChatState(
        val isFragmentOpen: Boolean,
        tag: String?,
        val chatId: Int?,
        val isBroadcast: Boolean
    )

    /**
     * With no token, every argument is ignored and no chat is targeted. Otherwise each argument
     * falls back to the repository's stored value, and the tag falls back further to the chat list
     * tag. For example, chatId = null with lastChatId = 7 gives chatId 7.
     */
    fun resolveChatState(
        chatId: Int? = null,
        tag: String? = null,
        isBroadcast: Boolean? = null
    ) = if (repository.secureRepository.token == null) {
        ChatState(
            isFragmentOpen = isChatAvailable(),
            tag = null,
            chatId = null,
            isBroadcast = false
        )
    } else {
        ChatState(
            isFragmentOpen = isChatAvailable(),
            tag = tag ?: repository.userToken ?: "HCChatsListFragment",
            chatId = chatId ?: repository.lastChatId,
            isBroadcast = isBroadcast ?: repository.isCustomerStored
        )
    }

    /**
     * Copies the team online status into the repository each time the socket reports new settings.
     */
    override fun onChatEnabledChanged(settings: SSettings) {
        repository.setOnline(settings.isTeamOnline)
    }
}
