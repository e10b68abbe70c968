/*
 * Maps a JSON data object: a total count plus ShippingList entries.
 */
package com.ta.ak.caltario.activity.shippingdetails.data

import com.google.gson.annotations.SerializedName

data class ShippingData(
    @field:SerializedName("total")
    val total: Int,
    @field:SerializedName("list")
    val list: List<ShippingList>,
)
