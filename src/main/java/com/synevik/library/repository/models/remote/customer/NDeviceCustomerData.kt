/*
 * Pairs customer attributes with a type tag that defaults to "customer".
 */
package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName
import com.synevik.library.core.models.user.HCUser

data class NDeviceCustomerData(
    @SerializedName("attributes")
    var attributes: NDeviceCustomerAttributes? = null,
    @SerializedName("type")
    val type: String = "customer"
) {
    /**
     * The named argument sets only attributes, so type keeps its "customer" default.
     */
    constructor(user: HCUser) : this(attributes = NDeviceCustomerAttributes(user))
}
