/*
 * Maps one tracking entry with coordinates, status, date and driver.
 */
package com.ta.ak.caltario.activity.shippingdetails.data

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection, so a missing driver key leaves driver null despite its type.
 */
data class ShippingList(
    @field:SerializedName("id")
    val id: Long,
    @field:SerializedName("lat")
    val lat: Double,
    @field:SerializedName("lon")
    val lon: Double,
    @field:SerializedName("status")
    val status: String?,
    @field:SerializedName("status_desc")
    val status_desc: String?,
    @field:SerializedName("date")
    val date: String?,
    @field:SerializedName("driver")
    val driver: ShippingDriverStatus,
)
