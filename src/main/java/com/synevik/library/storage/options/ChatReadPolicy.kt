/*
 * Contract for whether a chat is marked as read when it is opened.
 */
package com.synevik.library.storage.options

interface ChatReadPolicy {
    fun isReadChatOnOpen(): Boolean
}
