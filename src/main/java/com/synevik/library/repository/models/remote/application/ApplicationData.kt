/*
 * Holds the attributes, id, type and customer authentication secret that Gson reads from an
 * application record. Only attributes can be read from outside the class.
 */
package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("MemberVisibilityCanPrivate")
class ApplicationData {

    @Expose
    @SerializedName("attributes")
    var attributes: AppAttributes? = null
        /**
         * The private setter leaves assignment to Gson, which writes the field directly.
         */
        private set

    @Expose
    @SerializedName("customer_authentication_secret")
    private var customerAuthenticationSecret: String? = null

    @Expose
    @SerializedName("id")
    private var id: Int? = null

    @Expose
    @SerializedName("type")
    private var type: String? = null

}
