package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName

/** The application's chat switches as an update reports them. */
data class SSettings(
    @SerializedName("chatEnabled") val isChatEnabled: Boolean = true,
    @SerializedName("teamOnline") val isTeamOnline: Boolean = true
)
