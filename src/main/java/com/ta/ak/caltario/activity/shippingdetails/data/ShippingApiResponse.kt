/*
 * Maps a JSON reply carrying a message, success flag and ShippingInfo result.
 */
package com.ta.ak.caltario.activity.shippingdetails.data

import com.google.gson.annotations.SerializedName

/**
 * Property names match the JSON keys' capitalisation exactly.
 */
data class ShippingApiResponse(
    @field:SerializedName("Message")
    val Message: String,
    @field:SerializedName("Result")
    val Result: ShippingInfo,
    @field:SerializedName("Success")
    val Success: Boolean,
)
