/*
 * Maps the shipping number and tracking text, either of which may be null or absent.
 */
package com.ta.ak.caltario.activity.shippingdetails.data

import com.google.gson.annotations.SerializedName

data class ShippingInfo(
    @field:SerializedName("ShippingNumber")
    val ShippingNumber: String?,
    @field:SerializedName("TrackingResponse")
    val TrackingResponse: String?
)
