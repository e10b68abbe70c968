/*
 * Builds the attribute block of a device record for JSON, either field by field or from a locally
 * stored Device plus a numeric id. The secondary constructor reads each value through a null-safe
 * chain, so a null device or any null step yields null for that field instead of throwing.
 */
package com.synevik.library.repository.models.remote.customer

import android.os.Build
import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.local.Device

/**
 * deviceName comes from Build.MODEL of the running handset rather than from the stored Device; an
 * id of 5 stays 5, while 0 or -3 become null.
 */
data class NDeviceAttributes(
    @SerializedName("sessions")
    val sessions: Int? = null,
    @SerializedName("app_version")
    val appVersion: String? = null,
    @SerializedName("device_id")
    val deviceId: String? = null,
    @SerializedName("device_manufacturer")
    val deviceManufacturer: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("sdk_version")
    val sdkVersion: String? = null,
    @SerializedName("locale")
    val locale: String? = null,
    @SerializedName("device_name")
    val deviceName: String? = null,
    @SerializedName("device_model")
    val deviceModel: String? = null,
    @SerializedName("os_version")
    val osVersion: String? = null,
    @SerializedName("timezone")
    val timezone: String? = null
) {
    // A non-positive id is sent as absent
    constructor(device: Device?, id: Int) : this(
        device?.data?.attributes?.sessions,
        device?.data?.attributes?.appVersion,
        device?.data?.attributes?.id,
        device?.data?.attributes?.deviceManufacturer,
        if (id > 0) id else null,
        device?.data?.attributes?.sdkVersion,
        device?.data?.attributes?.locale,
        Build.MODEL,
        device?.data?.attributes?.deviceModel,
        device?.data?.attributes?.osVersion,
        device?.data?.attributes?.timezone
    )
}
