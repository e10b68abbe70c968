package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName

/** The customer's count of chats with unread messages, as an update reports it. */
data class SUnreadChatsCount(@SerializedName("count") val unreadChatsCount: Int = 0)
