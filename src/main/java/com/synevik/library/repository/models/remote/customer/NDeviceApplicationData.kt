/*
 * Identifies an application by numeric id, with the type tag set to "applications" unless
 * overridden.
 */
package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName

data class NDeviceApplicationData(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("type")
    val type: String = "applications"
)
