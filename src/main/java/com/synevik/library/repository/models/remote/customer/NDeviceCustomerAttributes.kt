/*
 * Maps a user's contact and identity details onto the JSON keys of a customer record.
 */
package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName
import com.synevik.library.core.models.user.HCUser

data class NDeviceCustomerAttributes(
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("company")
    var company: String? = null,

    @SerializedName("user_id")
    var userId: String? = null,

    @SerializedName("custom_data")
    var customData: Map<String, Any>? = null
) {
    /**
     * Takes the six user properties in declaration order; because every field is var, callers can
     * still change them afterward.
     */
    constructor(user: HCUser) : this(
        user.phone,
        user.email,
        user.name,
        user.company,
        user.userId,
        user.customData
    )
}
