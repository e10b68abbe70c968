package com.synevik.library.repository.models.remote.chats.unread

import com.google.gson.annotations.SerializedName

/** The answer of new-api/customer/unread-chats: {"data": {"count": n}}. */
data class HUnreadChatsCount(@SerializedName("data") val data: Count = Count()) {
    /**
     * The defaults give a count of 0 when the field is absent.
     */
    data class Count(@SerializedName("count") val count: Int = 0)
}
