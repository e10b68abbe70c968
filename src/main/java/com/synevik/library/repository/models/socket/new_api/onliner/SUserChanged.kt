package com.synevik.library.repository.models.socket.new_api.onliner

import com.google.gson.annotations.SerializedName

/**
 * Represents server response data for a user changed event
 *
 * @property id User id
 * @property online Indicates if user is online
 * @property isBlocked Indicates if user is blocked
 * @property isUnsubscribed Indicates if user is unsubscribed
 */
data class SUserChanged(

    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("online")
    val online: Boolean? = null,

    @SerializedName("blocked")
    private val isBlocked: Boolean? = null,

    @SerializedName("unsubscribed")
    val isUnsubscribed: Boolean? = null,
) {
    /**
     * Null and false both read as not blocked.
     */
    val blocked: Boolean
        get() = isBlocked == true

    /**
     * Lets callers tell an absent "blocked" key apart from an explicit false, which the blocked
     * getter alone cannot show.
     */
    val isBlockedSet: Boolean
        get() = isBlocked != null

    val isOnline: Boolean
        get() = online == true
}
