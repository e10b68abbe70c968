package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.time.TimeData

/** A change of a chat (its last activity, status or agent), as an update reports it. */
data class SChatChanged(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("lastAt") val lastAt: TimeData = TimeData(),
    @SerializedName("status") val status: Int? = null,
    @SerializedName("agent") val agent: Int? = null,
    @SerializedName("lastCommunicatedAgentId") val lastCommunicatedAgentId: String? = null
)
