/*
 * Gson model mapping the JSON keys "type" and "id" into private nullable fields.
 */
package com.synevik.library.repository.models.local

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApplicationData {

    @SerializedName("type")
    @Expose
    private var type: String? = null

    @SerializedName("id")
    @Expose
    private var id: Int? = null
}
