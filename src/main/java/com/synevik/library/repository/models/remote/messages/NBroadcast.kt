/*
 * Gson model of the broadcast attached to a message, which NMessage reads for its broadcast type
 * and sending-type checks.
 */
package com.synevik.library.repository.models.remote.messages

import com.google.gson.annotations.SerializedName

data class NBroadcast(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("sendingType") val sendingType: Int = 0,
    @SerializedName("chat") private val broadcastChat: Int = 0
)
