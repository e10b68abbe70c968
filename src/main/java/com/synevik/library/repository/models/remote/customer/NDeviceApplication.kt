/*
 * Wraps an application reference under a "data" key in the JSON.
 */
package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName

data class NDeviceApplication(
    @SerializedName("data")
    val data: NDeviceApplicationData? = null
)
