/*
 * Gson wrapper for one message under "data", which stays null if the key is absent.
 */
package com.synevik.library.repository.models.remote.messages

import com.google.gson.annotations.SerializedName

class NSentResponse {

    @SerializedName("data") val data: NMessage? = null
}
