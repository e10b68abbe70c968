/*
 * Groups chat messages as a single, other or multiple group. Single and other groups wrap exactly
 * one message.
 */
package com.synevik.library.ui.welcome.state

import com.synevik.library.chat.menu.ChatMessage

sealed class MessageGroup(val messages: List<ChatMessage>) {

    /**
     * Throws NoSuchElementException if a MultipleMessages list is empty.
     */
    val first: ChatMessage get() = messages.first()

    class SingleMessage(message: ChatMessage) : MessageGroup(listOf(message))

    class OtherMessage(message: ChatMessage) : MessageGroup(listOf(message))

    class MultipleMessages(messages: List<ChatMessage>) : MessageGroup(messages)

}
