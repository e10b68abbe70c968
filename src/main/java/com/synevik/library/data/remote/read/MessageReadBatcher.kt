/*
 * Collects read receipts per chat and sends each chat's ids in one call after a quiet period.
 * markRead appends the id to that chat's BatchedRead and reschedules it on the handler, so each
 * new id pushes the send back by delayMillis. When it fires, the batch is sent and then removed
 * from the map.
 */
package com.synevik.library.data.remote.read

import android.os.Handler
import android.util.SparseArray
import com.synevik.library.log.DebugLog

class MessageReadBatcher(
    private val delayMillis: Long = 300,
    private val listener: ReadSender
) {
    /**
     * Handler() binds to the calling thread's Looper, so the batcher must be created on a thread
     * that has one, and the batches run there.
     */
    private val handler = Handler()
    private val batches = SparseArray<BatchedRead>()

    fun markRead(chatId: Int, messageId: Int) {
        var batchedMessages = batches.get(chatId)
        if (batchedMessages == null) {
            batchedMessages = BatchedRead(chatId, listener, removeCallback)
            batches.put(chatId, batchedMessages)
        }
        batchedMessages.addMessageId(messageId)

        handler.removeCallbacks(batchedMessages)
        handler.postDelayed(batchedMessages, delayMillis)
    }

    interface ReadSender {
        fun sendRead(chatId: Int, batch: List<Int>?)
    }

    private val removeCallback = { chatId: Int ->
        try {
            batches.remove(chatId)
        } catch (e: Exception) {
            // ignored
        }
    }

    class BatchedRead(
        private val chatId: Int,
        private val listener: ReadSender,
        private val removeItselfCallback: (chatId: Int) -> Unit
    ) : Runnable {
        private val messageIds: MutableList<Int> = arrayListOf()

        fun addMessageId(messageId: Int) {
            messageIds.add(messageId)
        }

        override fun run() {
            listener.sendRead(chatId, messageIds)
            removeItselfCallback(chatId)
            DebugLog.log(TAG, "messagesSent: $chatId, ids: $messageIds")
        }
    }

    companion object {
        private const val TAG = "HCReadMessagesHandler"
    }
}
