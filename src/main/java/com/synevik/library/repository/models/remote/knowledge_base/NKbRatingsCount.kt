/*
 * Counts poor, average and great ratings, each 0 when its key is absent from the JSON.
 */
package com.synevik.library.repository.models.remote.knowledge_base

import com.google.gson.annotations.SerializedName

data class NKbRatingsCount(
    @SerializedName("poor") val poor: Int = 0,
    @SerializedName("average") val average: Int = 0,
    @SerializedName("great") val great: Int = 0
)
