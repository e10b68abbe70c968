/*
 * Maps one included entry, whose id arrives as a string and whose attributes parse as an HCUser,
 * null when absent.
 */
package com.synevik.library.repository.models.remote.device.new_api

import com.google.gson.annotations.SerializedName
import com.synevik.library.core.models.user.HCUser

data class NDeviceIncluded(
    @SerializedName("id") val id: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("attributes") val attributes: HCUser? = null
) {

    // -1 when the id is not a number
    val idAsInt: Int get() = id.toIntOrNull() ?: -1
}
