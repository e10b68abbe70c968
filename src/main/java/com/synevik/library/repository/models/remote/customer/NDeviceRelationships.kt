/*
 * Links a device to its customer and its application, each as its own "data"-wrapped object.
 */
package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName

data class NDeviceRelationships(
    @SerializedName("customer")
    val customer: NDeviceCustomer? = null,
    @SerializedName("application")
    val application: NDeviceApplication? = null
)
