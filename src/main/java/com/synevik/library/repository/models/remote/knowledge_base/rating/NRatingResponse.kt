/*
 * Rating reply envelope: the record under "data", plus an optional message that stays null when
 * omitted.
 */
package com.synevik.library.repository.models.remote.knowledge_base.rating

import com.google.gson.annotations.SerializedName

data class NRatingResponse(
    @SerializedName("data")
    val data: NRatingData = NRatingData(),
    @SerializedName("message")
    val message: NRatingMessage? = null
)
