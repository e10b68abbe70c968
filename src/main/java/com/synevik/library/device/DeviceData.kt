/*
 * Builds a fresh Attributes snapshot of the push token, app version, hardware, locale, timezone,
 * network type and free memory, and wraps a stored Device and optional user into an NDeviceOut
 * payload. refreshDeviceData reads build constants and resource strings directly, and gets the
 * network and memory values from two private helpers that query Android system services.
 * createDeviceOut does not call refreshDeviceData. It takes an already stored Device, builds the
 * attributes from it and apiVersion, and adds customer and application relationships.
 */
package com.synevik.library.device

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.repository.models.local.Attributes
import com.synevik.library.repository.models.local.Device
import com.synevik.library.repository.models.remote.customer.NDeviceApplication
import com.synevik.library.repository.models.remote.customer.NDeviceApplicationData
import com.synevik.library.repository.models.remote.customer.NDeviceAttributes
import com.synevik.library.repository.models.remote.customer.NDeviceCustomer
import com.synevik.library.repository.models.remote.customer.NDeviceData
import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.customer.NDeviceRelationships
import com.synevik.library.utils.android.ResourceUtils
import java.util.TimeZone

fun Context.refreshDeviceData(firebaseToken: String): Attributes {
    val attributes = Attributes()
    val strings = ResourceUtils.getAppInfo(this)
    // Only a non-blank token turns push on and becomes the attribute id; otherwise both keep the
    // Attributes() defaults and a warning is logged.
    if (firebaseToken.isNotBlank()) {
        attributes.pushEnabled = true
        attributes.id = firebaseToken
    } else {
        Log.w("HCDLog", "firebase token is blank")
    }
    attributes.appVersion = strings["version_name"]
    attributes.sdkVersion = "3.0.8-alpha.02"
    attributes.deviceManufacturer = Build.MANUFACTURER.toString()
    // Attributes is created fresh on every call, so this is the constructor default plus one and
    // does not add to counts from earlier calls.
    attributes.sessions = attributes.sessions + 1
    attributes.timezone = TimeZone.getDefault().id
    attributes.deviceModel = Build.MODEL.toString()
    attributes.locale = ResourceUtils.getLocale(this)
    // For example, release "13" on API 33 gives "Android 13 (SDK: 33)".
    attributes.osVersion = "Android ${Build.VERSION.RELEASE} (SDK: ${Build.VERSION.SDK_INT})"
    attributes.network = getNetworkType(this)
    attributes.deviceFreeMemory = getAvailableMemory(this)

    return attributes
}

private fun getNetworkType(context: Context): String {
    val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network this is null, so type is null and neither comparison matches, giving
    // "NETWORK_TYPE_UNKNOWN".
    val networkInfo = connectivityManager.activeNetworkInfo
    val type = networkInfo?.type
    return if (type == ConnectivityManager.TYPE_WIFI) {
        "NETWORK_TYPE_WIFI"
    } else if (type == ConnectivityManager.TYPE_MOBILE) {
        // The !! holds because type equals TYPE_MOBILE only when networkInfo was non-null; mobile
        // subtypes not listed here, such as LTE, fall through to "NETWORK_TYPE_MOBILE".
        when (networkInfo!!.subtype) {
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> "NETWORK_TYPE_UNKNOWN"
            TelephonyManager.NETWORK_TYPE_1xRTT -> "NETWORK_TYPE_1xRTT"
            TelephonyManager.NETWORK_TYPE_CDMA -> "NETWORK_TYPE_CDMA"
            TelephonyManager.NETWORK_TYPE_EDGE -> "NETWORK_TYPE_EDGE"
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> "NETWORK_TYPE_EVDO_0"
            TelephonyManager.NETWORK_TYPE_EVDO_A -> "NETWORK_TYPE_EVDO_A"
            TelephonyManager.NETWORK_TYPE_GPRS -> "NETWORK_TYPE_GPRS"
            TelephonyManager.NETWORK_TYPE_HSDPA -> "NETWORK_TYPE_HSDPA"
            TelephonyManager.NETWORK_TYPE_HSPA -> "NETWORK_TYPE_HSPA"
            TelephonyManager.NETWORK_TYPE_HSUPA -> "NETWORK_TYPE_HSUPA"
            TelephonyManager.NETWORK_TYPE_IDEN -> "NETWORK_TYPE_IDEN"
            TelephonyManager.NETWORK_TYPE_UMTS -> "NETWORK_TYPE_UMTS"
            else -> "NETWORK_TYPE_MOBILE"
        }
    } else {
        "NETWORK_TYPE_UNKNOWN"
    }
}

private fun getAvailableMemory(context: Context): Long {
    val memoryInfo: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
    val activityManager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    activityManager.getMemoryInfo(memoryInfo)

    // getMemoryInfo fills memoryInfo in place, and availMem is the system's available memory in
    // bytes.
    return memoryInfo.availMem
}


fun createDeviceOut(device: Device?, user: HCUser?, apiVersion: Int, appId: Int): NDeviceOut {
    // A missing device, or one whose data is null, yields an empty NDeviceOut rather than a
    // partial payload.
    if (device?.data == null) return NDeviceOut()
    // Without a user the customer relationship is null, while the application relationship always
    // carries appId.
    val customer = user?.let { NDeviceCustomer(it) }
    val relationships = NDeviceRelationships(
            customer,
            NDeviceApplication(
                    NDeviceApplicationData(appId)
            )
    )
    val deviceAttributes = NDeviceAttributes(device, apiVersion)
    return NDeviceOut(
            NDeviceData(
                    deviceAttributes, relationships
            )
    )
}
