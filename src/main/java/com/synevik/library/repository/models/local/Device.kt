/*
 * Gson model wrapping a device payload under the JSON key "data".
 */
package com.synevik.library.repository.models.local

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Device {
    @SerializedName("data")
    @Expose
    var data: DeviceData? = null
}
