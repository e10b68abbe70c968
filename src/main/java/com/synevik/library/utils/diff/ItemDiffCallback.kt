/*
 * Computes the update between two lists of chat items for DiffUtil. Rows are matched by chatId and
 * matched rows are compared by equals. A matched row that differs yields a ChangePayload, which
 * DiffUtil passes on to the adapter's partial bind.
 */
package com.synevik.library.utils.diff

import androidx.recyclerview.widget.DiffUtil
import com.synevik.library.chat.author.ChatItem

class ItemDiffCallback(
        private val oldList: MutableList<ChatItem>,
        private val newList: MutableList<ChatItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem: ChatItem = oldList[oldItemPosition]
        val newItem: ChatItem = newList[newItemPosition]
        // Two items with equal chatId count as one row even if other fields changed, so DiffUtil
        // reports a change rather than a remove and an insert.
        return oldItem.chatId == newItem.chatId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem: ChatItem = oldList[oldItemPosition]
        val newItem: ChatItem = newList[newItemPosition]
        return oldItem == newItem
    }

    /**
     * DiffUtil calls this only for pairs where areItemsTheSame is true and areContentsTheSame is
     * false.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return ChangePayload(oldItem, newItem)
    }

    class ChangePayload(oldItem: ChatItem, newItem: ChatItem) {

    }
}
