/*
 * Holds a Gson-parsed response whose "data" object maps integer keys to NApplicationAgent entries,
 * next to a "meta" object.
 */
package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Agents {

    @Expose
    @SerializedName("data")
    var agentsData: MutableMap<Int, NApplicationAgent>? = null
        /**
         * Gson writes the field through reflection, while other callers can only read the map.
         */
        private set

    @Expose
    @SerializedName("meta")
    private var meta: Meta? = null

}
