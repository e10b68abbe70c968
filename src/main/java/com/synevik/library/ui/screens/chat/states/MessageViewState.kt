package com.synevik.library.ui.screens.chat.states

import com.synevik.library.chat.menu.ChatMessage

/** New messages for the list: received live (scrolls down), updated in place, or an older page. */
sealed class MessageViewState {
    /**
     * Every case carries a list, even the single ones.
     */
    class MultipleMessages(val message: List<ChatMessage>) : MessageViewState()
    class SingleMessage(val message: List<ChatMessage>) : MessageViewState()
    class OneMessage(val messages: List<ChatMessage>) : MessageViewState()
}
