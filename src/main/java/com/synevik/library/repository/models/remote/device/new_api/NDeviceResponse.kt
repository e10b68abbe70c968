/*
 * Pairs the primary device under "data" with related entries under "included", which defaults to
 * an empty list.
 */
package com.synevik.library.repository.models.remote.device.new_api

import com.google.gson.annotations.SerializedName

data class NDeviceResponse(
    @SerializedName("data") val data: NDeviceData = NDeviceData(),
    @SerializedName("included") val included: List<NDeviceIncluded> = emptyList()
)
