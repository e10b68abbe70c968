package com.synevik.library.repository.models.socket

import com.google.gson.annotations.SerializedName

/** Someone typing in a chat, as an update reports it. */
data class TypingUser(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = ""
)
