/*
 * Presence states for a chat party, including two kinds of typing.
 */
package com.synevik.library.chat.author

enum class PresenceStatus {
    ONLINE,
    OFFLINE,
    TYPING,
    SOMEONE_TYPING
}
