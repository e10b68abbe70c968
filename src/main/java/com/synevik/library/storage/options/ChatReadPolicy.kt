package com.synevik.library.storage.options

/**
 * Whether a chat is marked read when opened.
 */
internal interface ChatReadPolicy {
    fun isReadChatOnOpen(): Boolean
}
