/*
 * Gson model with the JSON keys "type", "attributes" and "relationships"; only attributes can be
 * read or written from outside.
 */
package com.synevik.library.repository.models.local

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceData {

    @SerializedName("type")
    @Expose
    private var type: String? = null

    @SerializedName("attributes")
    @Expose
    var attributes: Attributes? = null
    @SerializedName("relationships")
    @Expose
    private var relationships: Relationships? = null
}
