/*
 * Holds the department lists found under the response's "data" key, defaulting to two empty lists.
 */
package com.synevik.library.repository.models.remote.departments

import com.google.gson.annotations.SerializedName

data class NDepartmentsResponse(
    @SerializedName("data") val data: NDepartmentsData = NDepartmentsData()
)
