package com.synevik.library.repository.models.remote.chats.chat_list_item

import com.google.gson.annotations.SerializedName

/** The customer of a chat, as the chat API sends it. */
data class NCustomer(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("deviceId") val deviceId: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("generatedName") val generatedName: String = "",
    @SerializedName("countryCode") val countryCode: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("unsubscribed") val unsubscribed: Boolean = false,
    @SerializedName("blocked") val blocked: Boolean = false,
    @SerializedName("online") val online: Boolean = false,
    @SerializedName("isActive") val isActive: Boolean = false
)
