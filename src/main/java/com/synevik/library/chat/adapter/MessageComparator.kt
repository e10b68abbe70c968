/*
 * Orders chat messages by createdAt in descending order, so the newest one sorts first.
 */
package com.synevik.library.chat.adapter

import com.synevik.library.chat.menu.ChatMessage

class MessageComparator : Comparator<ChatMessage> {

    override fun compare(prev: ChatMessage, new: ChatMessage): Int {
        return compareValues(new.createdAt, prev.createdAt)
    }
}
