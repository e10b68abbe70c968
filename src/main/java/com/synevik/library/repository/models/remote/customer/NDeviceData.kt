/*
 * Holds a device's attributes and relationships with a type tag defaulting to "devices", forming
 * the body under NDeviceOut's "data" key.
 */
package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName

data class NDeviceData(
    @SerializedName("attributes")
    val attributes: NDeviceAttributes? = null,
    @SerializedName("relationships")
    val relationships: NDeviceRelationships? = null,
    @SerializedName("type")
    val type: String = "devices"
)
