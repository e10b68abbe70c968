/*
 * Top-level device envelope; customerUserId follows
 * data.relationships.customer.data.attributes.userId and yields null if any step is null.
 */
package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName

data class NDeviceOut(
    @SerializedName("data")
    val data: NDeviceData? = null
) {
    val customerUserId: String?
        get() = data?.relationships?.customer?.data?.attributes?.userId
}
