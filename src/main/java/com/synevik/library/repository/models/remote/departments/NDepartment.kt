/*
 * Maps one department entry parsed by Gson; a missing id reads as 0 and a missing name as empty.
 */
package com.synevik.library.repository.models.remote.departments

import com.google.gson.annotations.SerializedName

data class NDepartment(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = ""
)
