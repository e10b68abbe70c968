/*
 * Gson model nesting an application object under the JSON key "application".
 */
package com.synevik.library.repository.models.local

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Relationships {
    @SerializedName("application")
    @Expose
    private var application: Application? = null
}
