/*
 * Gson model for application settings; several Kotlin names differ from their JSON keys, so the
 * annotation decides the binding, and a missing key leaves null.
 */
package com.synevik.library.repository.models.socket.new_api.application

import com.google.gson.annotations.SerializedName

data class SApplicationSettings(

    @SerializedName("displayName")
    val displayName: String? = null,


    @SerializedName("allowFileAttachment")
    val allowFileAttachment: Boolean? = null,


    @SerializedName("androidWaitingMessage")
    val waitingMessage: Boolean? = null,


    @SerializedName("disableEndChatOption")
    val endChatDisabled: Boolean? = null,

    @SerializedName("whiteLabel")
    val brandingDisabled: Boolean? = null,
)
