/*
 * Pairs a presence state with optional typing details; each constructor sets the state and at most
 * one extra field, leaving the rest at OFFLINE, zero or null.
 */
package com.synevik.library.chat.author

import com.synevik.library.repository.models.socket.TypingUser

class TypingStatus {
    var status = PresenceStatus.OFFLINE
    var someoneTyping = 0
    var typingData: TypingUser? = null

    constructor()

    constructor(state: PresenceStatus) : this() {
        this.status = state
    }

    constructor(state: PresenceStatus, someoneTyping: Int) : this() {
        this.status = state
        this.someoneTyping = someoneTyping
    }

    constructor(state: PresenceStatus, typingData: TypingUser) : this() {
        this.status = state
        this.typingData = typingData
    }
}
