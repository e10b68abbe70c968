/*
 * Maps the outer JSON wrapper: a status string and ShippingData under data.
 */
package com.ta.ak.caltario.activity.shippingdetails.data

import com.google.gson.annotations.SerializedName

data class ShippingResponse(
    @field:SerializedName("data")
    val data: ShippingData,
    @field:SerializedName("status")
    val status: String,
)
