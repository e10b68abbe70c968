/*
 * Holds a device's string attributes; any field missing from the JSON stays an empty string.
 */
package com.synevik.library.repository.models.remote.device.new_api

import com.google.gson.annotations.SerializedName

data class NDeviceAttributes(
    @SerializedName("secret") val secret: String = "",
    @SerializedName("country") val country: String = "",
    @SerializedName("city") val city: String = "",
    @SerializedName("push_token") val pushToken: String = ""
)
