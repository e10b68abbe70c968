/*
 * Gson model that holds only a private notify event, read from the "notify" key.
 */
package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.socket.Event

class Meta {
    @Expose
    @SerializedName("notify")
    private val notify: Event? = null
}
