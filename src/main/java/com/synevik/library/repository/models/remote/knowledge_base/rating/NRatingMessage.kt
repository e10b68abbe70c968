/*
 * Holds the text under the JSON "info" key, or an empty string when it is absent.
 */
package com.synevik.library.repository.models.remote.knowledge_base.rating

import com.google.gson.annotations.SerializedName

data class NRatingMessage(
    @SerializedName("info")
    val info: String = ""
)
