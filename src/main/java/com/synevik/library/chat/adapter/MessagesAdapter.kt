/*
 * Feeds a RecyclerView with chat messages, plus an optional loading row after the last message,
 * and supplies per-position spacing through OffsetProvider. Each list change copies messages and
 * swaps touched items for fresh ChatMessage copies. It then diffs the copy against the current
 * list with ChatItemDiffCallback, swaps the contents in and dispatches the updates. Binding works
 * out each message's grouping with its neighbours and stores it in message.layout, which
 * getTopOffset later reads.
 */
package com.synevik.library.chat.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.MessagePosition
import com.synevik.library.chat.menu.MessageViewType
import com.synevik.library.chat.adapter.holder.DateMessageHolder
import com.synevik.library.chat.adapter.holder.ProgressMessageHolder
import com.synevik.library.chat.loading.BaseLoadingHolder
import com.synevik.library.chat.loading.BaseMessageViewHolder
import com.synevik.library.utils.android.DateUtils
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.diff.ChatItemDiffCallback
import com.synevik.library.utils.views.decoration.OffsetItemDecoration.OffsetProvider

class MessagesAdapter(
    private val parent: ViewGroup,
    private val hasHeader: Boolean,
    private val chatViewHolderFactory: ChatViewHolderFactory
) : RecyclerView.Adapter<ViewHolder>(), OffsetProvider {

    private var highlightedId: Int? = null

    /**
     * After any applyDiff, position 0 holds the newest message, because MessageComparator sorts by
     * createdAt descending; updateMessages appends at the end without sorting.
     */
    private val messages: ArrayList<ChatMessage> = arrayListOf()

    private var loadingVisible: Boolean = false

    private var listWidth: Int? = null

    private fun getMessage(position: Int) = messages.getOrNull(position)

    /**
     * Two messages group only when both exist and share isTech, broadcastId, role and calendar
     * day; a null on either side ends the group.
     */
    private fun isGrouped(message: ChatMessage?, another: ChatMessage?): Boolean {
        return message != null
                && another != null
                && message.isTech == another.isTech
                && message.broadcastId == another.broadcastId
                && message.role == another.role
                && DateUtils.isSameDay(message.createdAt, another.createdAt)
    }

    /**
     * Reads the layout written by onBindViewHolder: LAST and MIDDLE get 3dp, and any other value,
     * including NONE from resetStatusAt, gets 10dp. Positions with no message, such as the loading
     * row, get 0, as do LOADING and SYSTEM kinds.
     */
    override fun getTopOffset(position: Int): Int {
        val item = try {
            getMessage(position)
        } catch (e: Exception) {
            null
        } ?: return 0
        if (item.kind != MessageViewType.LOADING && item.kind != MessageViewType.SYSTEM) {
            return when (item.layout) {
                MessagePosition.LAST,
                MessagePosition.MIDDLE -> ResourceUtils.dpToPx(parent.context, 3)
                else -> ResourceUtils.dpToPx(parent.context, 10)
            }
        } else {
            return 0
        }
    }

    /**
     * Only position 0 gets a bottom gap: 26dp with a header, 10dp without.
     */
    override fun getBottomOffset(position: Int): Int {
        return when {
            hasHeader && position == 0 -> ResourceUtils.dpToPx(parent.context, 26)
            !hasHeader && position == 0 -> ResourceUtils.dpToPx(parent.context, 10)
            else -> 0
        }
    }

    /**
     * Messages take no side offsets.
     */
    override fun getSize(position: Int): Int = 0

    override fun getItemCount() = messages.size + if (loadingVisible) 1 else 0

    override fun getItemViewType(position: Int) = when {
        (loadingVisible && position == itemCount - 1) -> MessageViewType.LOADING
        else -> getMessage(position)?.kind ?: MessageViewType.NONE
    }.code

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is ProgressMessageHolder) return
        val message = getMessage(position) ?: return
        if (holder is DateMessageHolder) {
            holder.bind(message)
        } else {
            // Given the newest-first order, position + 1 is the older neighbour and position - 1
            // the newer one; out of range gives null.
            val nextItem = getMessage(position + 1)
            val prevItem = getMessage(position - 1)

            // unread is true when DateUtils.isSameDay says the older neighbour's date differs from
            // this message's.
            val unread =
                !DateUtils.isSameDay(message.createdAt, nextItem?.createdAt)
            val hasNext = isGrouped(message, nextItem)
            val hasPrev = isGrouped(prevItem, message)

            // Example: a message grouped with the older neighbour but not the newer one has
            // hasNext true and hasPrev false, giving LAST.
            val messagePosition = when {
                !hasNext && !hasPrev -> MessagePosition.SINGLE
                !hasNext && hasPrev -> MessagePosition.FIRST
                hasNext && !hasPrev -> MessagePosition.LAST
                hasNext && hasPrev -> MessagePosition.MIDDLE
                else -> MessagePosition.SINGLE
            }

            // Written onto the stored message so getTopOffset can pick its gap without recomputing
            // the grouping.
            message.layout = messagePosition
            message.setUnread(unread)

            if (holder is BaseMessageViewHolder) {
                holder.setMemberId(highlightedId)
                holder.recyclerMaxWidth = listWidth
                holder.bind(message, unread, messagePosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return chatViewHolderFactory.createViewHolder(parent, viewType)
    }

    /**
     * BaseLoadingHolder gets bindDownloadState on attach and resetState on detach, so its state
     * follows window attachment rather than binding.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is BaseLoadingHolder) {
            holder.bindDownloadState()
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BaseLoadingHolder) {
            holder.resetState()
        }
    }

    /** The list's width, handed to the holders to cap their bubbles. */
    fun setListWidth(width: Int) {
        listWidth = width
    }

    fun setHighlightedId(id: Int?) {
        highlightedId = id
    }

    /**
     * The diff is computed against messages + data before anything changes. Only then is the first
     * appended item replaced with a NONE-layout copy and the lists swapped.
     */
    fun updateMessages(data: List<ChatMessage>) {
        val result = DiffUtil.calculateDiff(ChatItemDiffCallback(messages, (messages + data).toMutableList()))
        val newList = ArrayList(messages)
        val prevSize = newList.size
        newList.addAll(data)
        resetStatusAt(prevSize, newList)
        messages.clear()
        messages.addAll(newList)
        result.dispatchUpdatesTo(this)
    }

    /**
     * Matches are swapped for copies instead of changed in place, since list holds the same
     * objects as messages and an in-place change would leave the diff nothing to see.
     */
    fun markMessagesRead(messagesIds: List<Int>) {
        val list = ArrayList(messages)
        for (i in 0 until list.size) {
            val item = list[i]
            if (messagesIds.contains(item.serial)) {
                list.removeAt(i)
                list.add(i, ChatMessage(item).also {
                    it.visible = true
                })
            }
        }
        applyDiff(list)
    }

    /**
     * index is -1 when nothing matches, failing the range check. After removal, the items now at
     * index and at index - 1 are reset to NONE so their grouping is redrawn; index - 1 of -1 does
     * nothing.
     */
    fun removeMessage(message: ChatMessage) {
        val index = indexOfMessage(message, messages)
        if (index in 0 until itemCount) {
            messages.removeAt(index)
            notifyItemRemoved(index)
            val newList = ArrayList(messages)
            resetStatusAt(index, newList)
            resetStatusAt(index - 1, newList)
            applyDiff(newList)
        }
    }

    /**
     * calculateDiff must run while messages still holds the old contents; clearing first would
     * diff the new list against itself.
     */
    private fun applyDiff(list: List<ChatMessage>) {
        val sorted = list.sortedWith(MessageComparator())
        val result = DiffUtil.calculateDiff(ChatItemDiffCallback(messages, sorted.toMutableList()))
        messages.clear()
        messages.addAll(sorted)
        result.dispatchUpdatesTo(this)
    }

    /**
     * Inside the loop, messages means the parameter, so the field is reached as this.messages. A
     * match merges the incoming item into a copy of the old one and resets the older neighbour at
     * index + 1.
     */
    fun addOrUpdateMessages(messages: List<ChatMessage>) {
        val newList = ArrayList(this.messages)
        val messagesToPrepend = mutableListOf<ChatMessage>()

        messages.forEach { item ->
            val index = indexOfMessage(item, this.messages)
            if (index in 0 until itemCount) {
                val oldItem = newList[index]
                newList[index] = oldItem.copy(item)
                resetStatusAt(index + 1, newList)
            } else {
                messagesToPrepend.add(item)
            }
        }
        // In-place updates in newList are applied first; unmatched messages then go through
        // prependMessages.
        applyDiff(newList)
        if (messagesToPrepend.isNotEmpty()) {
            prependMessages(messagesToPrepend)
        }
    }

    /**
     * Only a real change notifies: the loading row is inserted or removed at messages.size, its
     * position while shown.
     */
    fun setLoadingVisible(visible: Boolean) {
        if (loadingVisible != visible) {
            val prevState = loadingVisible
            loadingVisible = visible

            if (prevState) notifyItemRemoved(messages.size)
            else notifyItemInserted(messages.size)
        } else if (visible && loadingVisible != visible) {
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * Only messages are removed; a visible loading row stays and becomes position 0.
     */
    fun clearMessages() {
        val count = messages.size
        messages.clear()
        notifyItemRangeRemoved(0, count)
    }

    /**
     * The new messages go to the front and index 1 is reset, but applyDiff then re-sorts by
     * createdAt, so final positions follow the dates.
     */
    fun prependMessages(newMessages: List<ChatMessage>) {
        val newList = ArrayList(messages)
        newList.addAll(0, newMessages)
        resetStatusAt(1, newList)
        applyDiff(newList)
    }

    /**
     * The copy leaves the old object untouched for the diff; an index outside the list does
     * nothing.
     */
    private fun resetStatusAt(index: Int, list: ArrayList<ChatMessage>) {
        list.getOrNull(index)?.also { message ->
            list.removeAt(index)
            list.add(index, ChatMessage(message).also {
                it.layout = MessagePosition.NONE
            })
        }
    }

    /**
     * Returns -1 when the list is empty.
     */
    val firstMessageId: Int get() = messages.getOrNull(0)?.serial ?: -1

    // Matches by a non-zero serial, otherwise by non-blank text
    private fun indexOfMessage(value: ChatMessage, list: List<ChatMessage>): Int {
        // The first match wins. Example: an incoming message with serial 0 and text Hi matches a
        // stored one with serial 42 and the same text, while two different non-zero serials never
        // match.
        list.forEachIndexed { index, message ->
            if ((message.serial != 0 && message.serial == value.serial)
                || ((message.serial == 0 || value.serial == 0)
                        && message.text.isNotBlank() && message.text == value.text)
            ) return index
        }
        return -1
    }
}
