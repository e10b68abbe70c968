/*
 * Gson payload wrapping a list of ChatMessage with an optional department, subject and notes.
 */
package com.synevik.library.data.remote.model

import com.google.gson.annotations.SerializedName

class Conversation() {
    @SerializedName("messages")
    private val messages: MutableList<ChatMessage> = arrayListOf()

    @SerializedName("department")
    private var department: Message2.Department? = null

    @SerializedName("lastCustomerSubject")
    private var lastCustomerSubject: String? = null

    @SerializedName("notes")
    private var notes: String? = null

    /**
     * Starts the conversation with exactly this one message; lastCustomerSubject and notes stay
     * null.
     */
    constructor(message: ChatMessage, department: Message2.Department?) : this() {
        messages.add(message)
        this.department = department
    }
}
