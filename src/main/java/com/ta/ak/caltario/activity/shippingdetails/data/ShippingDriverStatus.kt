/*
 * Maps the driver object nested in each ShippingList entry; name and phone may be null.
 */
package com.ta.ak.caltario.activity.shippingdetails.data

import com.google.gson.annotations.SerializedName

data class ShippingDriverStatus(
    @field:SerializedName("id")
    val id: Long,
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("phone")
    val phone: String?,
)
