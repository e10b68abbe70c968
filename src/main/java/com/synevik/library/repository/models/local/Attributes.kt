/*
 * Gson model of device attributes in which @SerializedName binds each property to a snake_case
 * JSON key, and @Expose keeps it when Gson excludes fields without that annotation. Several fields
 * are private with no accessors, while the rest are public mutable properties.
 */
package com.synevik.library.repository.models.local

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Attributes {
    @SerializedName("os_version")
    @Expose
    var osVersion: String? = null

    @SerializedName("sdk_version")
    @Expose
    var sdkVersion: String? = null

    @SerializedName("app_version")
    @Expose
    var appVersion: String? = null

    /**
     * The Kotlin name id is read from and written to the JSON key device_id.
     */
    @SerializedName("device_id")
    @Expose
    var id: String? = null

    @SerializedName("device_manufacturer")
    @Expose
    var deviceManufacturer: String? = null

    @SerializedName("device_model")
    @Expose
    var deviceModel: String? = null

    @SerializedName("timezone")
    @Expose
    var timezone: String? = null

    @SerializedName("network")
    @Expose
    var network: String? = null

    @SerializedName("locale")
    @Expose
    var locale: String? = null

    @SerializedName("device_free_memory")
    @Expose
    var deviceFreeMemory: Long? = null

    @SerializedName("device_free_space")
    @Expose
    private var deviceFreeSpace: Long? = null

    @SerializedName("device_total_space")
    @Expose
    private var deviceTotalSpace: Long? = null

    @SerializedName("last_seen")
    @Expose
    private var lastSeen: String? = null

    @SerializedName("first_launch")
    @Expose
    private var firstLaunch: String? = null

    @SerializedName("push_enabled")
    @Expose
    var pushEnabled: Boolean? = null

    @SerializedName("jailbroken")
    @Expose
    private var jailbroken: Boolean? = null

    /**
     * Unlike the other fields, this is a non-nullable Int starting at 0, so a missing key leaves 0
     * rather than null.
     */
    @SerializedName("sessions")
    @Expose
    var sessions = 0
}
