/*
 * Compares two snapshots of chat messages for RecyclerView's DiffUtil. DiffUtil asks for both list
 * sizes, pairs rows through areItemsTheSame, and then checks areContentsTheSame on each pair to
 * decide whether that row must be rebound.
 */
package com.synevik.library.utils.diff

import androidx.recyclerview.widget.DiffUtil
import com.synevik.library.chat.menu.ChatMessage

class ChatItemDiffCallback(
        private val oldList: MutableList<ChatMessage>,
        private val newList: MutableList<ChatMessage>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Rows that isDuplicateOf pairs here are then compared by equals below, so identity and
     * content are judged separately.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem= oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return oldItem.isDuplicateOf(newItem)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return oldItem == newItem
    }

}
