/*
 * Maps a device record's type, numeric id and nested attributes; absent attributes become an
 * all-empty object.
 */
package com.synevik.library.repository.models.remote.device.new_api

import com.google.gson.annotations.SerializedName

data class NDeviceData(
    @SerializedName("type") val type: String = "",
    @SerializedName("id") val id: Int = 0,
    @SerializedName("attributes") val attributes: NDeviceAttributes = NDeviceAttributes()
)
