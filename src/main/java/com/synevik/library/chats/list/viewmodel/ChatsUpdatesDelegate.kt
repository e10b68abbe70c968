/*
 * Delays and merges chat changes before reporting them to the listener. Each change or message for
 * a chat id is folded into one PendingUpdate kept in pendingRunnables and posted to the handler
 * after 500 ms. When that fires, the chat is reported as inserted if its id is not in pendingIds
 * (and the id is then added), otherwise as updated, and the entry is dropped. Callers seed
 * pendingIds with addPendingChatIds or reset it with clearPendingChatIds.
 */
package com.synevik.library.chats.list.viewmodel

import android.os.Handler
import android.util.SparseArray
import com.synevik.library.chat.author.ChatItem
import com.synevik.library.chat.menu.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ChatsUpdatesDelegate(private val listener: ChatListener) : CoroutineScope {

    interface ChatListener {
        suspend fun loadChat(id: Int): ChatItem?
        fun onChatUpdated(chat: ChatItem)
        fun onChatInserted(chat: ChatItem)
        fun onChatRemoved(chat: ChatItem)
    }

    /**
     * Launched blocks run on the main thread, so the suspend loadChat call and the handler posts
     * happen there.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main
    private val pendingIds by lazy { mutableSetOf<Int>() }

    private val handler = Handler()
    private val pendingRunnables = SparseArray<PendingUpdate>()

    fun addPendingChatIds(chatsId: List<Int>) {
        pendingIds.addAll(chatsId)
    }

    fun clearPendingChatIds() {
        pendingIds.clear()
    }

    @Synchronized
    fun notifyChatAdded(chat: ChatItem) {
        // Reports the chat right away without the 500 ms delay.
        listener.onChatUpdated(chat)
    }

    @Synchronized
    fun dispatchChatUpdate(chat: ChatItem) {
        when {
            // Both branches call launchUpdate with the chat. Whether it counts as an insert or an
            // update is decided only when the runnable fires.
            isNotPending(chat.chatId) -> scheduleUpdate(chat)
            else -> rescheduleUpdate(chat)
        }
    }

    @Synchronized
    fun scheduleMessageUpdate(message: ChatItem) {
        launchUpdate(null, message)
    }

    private fun scheduleUpdate(chat: ChatItem) {
        launchUpdate(chat, null)
    }

    private fun rescheduleUpdate(chat: ChatItem) {
        launchUpdate(chat, null)
    }

    private fun isNotPending(id: Int) = !pendingIds.contains(id)

    private fun launchUpdate(chatItem: ChatItem?, message: ChatItem?) {
        // The id comes from the chat, or else from the message. If both are null, nothing is
        // launched.
        val id = chatItem?.chatId ?:  message?.chatId ?: return
        launch {
            // Updates arriving before the delayed runnable fires are merged into the same pending entry
            val chat = pendingRunnables[id] ?: (listener.loadChat(id) ?: chatItem)?.let {
                PendingUpdate(it) { chat ->
                    when {
                        // On firing, a chat not yet pending is inserted and marked pending; a
                        // pending one is reported updated.
                        isNotPending(chat.chatId) -> {
                            listener.onChatInserted(chat)
                            pendingIds += chat.chatId
                        }
                        else -> listener.onChatUpdated(chat)
                    }
                    // Cancels the later posts of this same runnable, so a burst is delivered 500
                    // ms after its first change. Removing the entry makes the next change start a
                    // fresh load.
                    handler.removeCallbacks(pendingRunnables[it.chatId])
                    pendingRunnables.remove(it.chatId)
                }
            }
            if (chatItem != null) {
                chat?.updateChat(chatItem)
            } else message?.lastMessage?.let { chat?.applyMessage(it) }
            pendingRunnables.put(id, chat)
            // Each change posts the runnable again.
            handler.postDelayed(chat, 500)
        }
    }

    /**
     * Holds the latest merged snapshot of one chat until run passes it to the callback.
     */
    inner class PendingUpdate(chatItem: ChatItem, private val onMessageOrTimeOut: (ChatItem) -> Unit) : Runnable {

        private var chat = chatItem

        fun updateChat(chat: ChatItem) { this.chat = this.chat.merge(chat) }

        fun applyMessage(message: ChatMessage) {
            chat.lastMessage = message
        }

        override fun run() = onMessageOrTimeOut(chat)
    }
}
