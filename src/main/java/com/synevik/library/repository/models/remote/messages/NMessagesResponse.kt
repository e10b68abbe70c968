/*
 * Gson wrapper whose "data" key holds the message list, empty by default.
 */
package com.synevik.library.repository.models.remote.messages

import com.google.gson.annotations.SerializedName

data class NMessagesResponse(
    @SerializedName("data") val data: List<NMessage> = listOf()
)
