package com.synevik.library.repository.models.socket

import com.google.gson.annotations.SerializedName

/** An update's notification part, with the signature it carries. */
class Event {
    /**
     * Null when the update carries no signature.
     */
    @SerializedName("signature")
    var signature: String? = null
}
