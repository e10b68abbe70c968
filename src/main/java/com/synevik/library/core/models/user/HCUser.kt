package com.synevik.library.core.models.user

import com.google.gson.annotations.SerializedName

/**
 * The customer as the host app describes it (Builder) and as the server returns it (the attributes
 * of the "customers" entry of a device response); stored as JSON by UserStorageImpl.
 */
data class HCUser(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("company") val company: String? = null,
    @SerializedName("custom_data") val customData: Map<String, Any>? = null
) {
    /**
     * Declared in the body, not the constructor, so equals, hashCode and copy() leave serverId and
     * blocked out: a copy starts at -1 and null.
     */
    var serverId: Int = -1
    @SerializedName("blocked") var blocked: Boolean? = null

    /** The profile fields keyed as the pre-chat form keys them. */
    val attributesMap: Map<String, Any?>
        get() = mapOf("name" to name, "email" to email, "phone" to phone, "company" to company)

    class Builder {
        private var userId: String? = null
        private var name: String? = null
        private var email: String? = null
        private var phone: String? = null
        private var company: String? = null
        private var customData: Map<String, Any>? = null

        fun withUserId(userId: String?) = apply { this.userId = userId }
        fun withName(name: String?) = apply { this.name = name }
        fun withEmail(email: String?) = apply { this.email = email }
        fun withPhone(phone: String?) = apply { this.phone = phone }
        fun withCompany(company: String?) = apply { this.company = company }

        @Suppress("UNCHECKED_CAST")
        fun withCustomData(data: Map<String, *>?) = apply {
            // Null values are dropped, so the cast to non-null values holds; an empty map stays
            // empty, not null.
            customData = data?.filterValues { it != null } as Map<String, Any>?
        }

        fun build() = HCUser(userId, name, email, phone, company, customData)
    }

    companion object {
        private val FIELDS = setOf("name", "email", "phone", "company")

        /** A user from pre-chat form values: the known keys become fields, the rest custom data. */
        @JvmStatic
        fun fromMap(values: Map<String, String?>): HCUser {
            // Keys other than the four fields go to custom data without their null values. For
            // example, {name=A, city=B, x=null} gives name A and customData {city=B}.
            val custom = values.filterKeys { it !in FIELDS }.filterValues { it != null }
            // userId is always null here, and an empty custom map becomes null.
            return HCUser(
                null, values["name"], values["email"], values["phone"], values["company"],
                custom.mapValues { it.value as Any }.ifEmpty { null }
            )
        }
    }
}
