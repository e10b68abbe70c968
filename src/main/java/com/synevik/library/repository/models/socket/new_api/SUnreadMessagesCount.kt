package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName

/** A chat's count of unread messages, as an update reports it. */
data class SUnreadMessagesCount(
    @SerializedName("chat") val chat: Int = 0,
    @SerializedName("unreadMessagesCount") val unreadMessagesCount: Int = 0
)
