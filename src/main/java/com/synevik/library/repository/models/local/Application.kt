/*
 * Gson model whose single private field maps the JSON key "data".
 */
package com.synevik.library.repository.models.local

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Application {
    @SerializedName("data")
    @Expose
    private var data: ApplicationData? = null
}
