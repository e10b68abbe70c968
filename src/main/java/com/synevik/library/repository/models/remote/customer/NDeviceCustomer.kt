/*
 * Wraps customer data under a "data" key, so a user's details nest as data.attributes in the JSON.
 */
package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName
import com.synevik.library.core.models.user.HCUser

data class NDeviceCustomer(
    @SerializedName("data")
    val data: NDeviceCustomerData? = null
) {
    constructor(user: HCUser) : this(NDeviceCustomerData(user))
}
