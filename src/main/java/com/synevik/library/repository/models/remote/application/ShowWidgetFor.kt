package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.SerializedName

/** Whom the application's chat widget is shown to. */
data class ShowWidgetFor(
    @SerializedName("type") val type: String = "all"
)
