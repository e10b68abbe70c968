/*
 * Gson model of tech details held in NMessage.techDataInfo: agent, department, rating, closing
 * time and status. Every field is nullable and defaults to null, so a missing key shows as null
 * rather than as zero or an empty string.
 */
package com.synevik.library.repository.models.remote.messages

import com.google.gson.annotations.SerializedName

data class NTechData(
    @SerializedName("agentName") val agentName: String? = null,
    @SerializedName("agentId") val agentId: Int? = null,
    @SerializedName("departmentName") val departmentName: String? = null,
    @SerializedName("departmentId") val departmentId: Int? = null,
    @SerializedName("agent") val agent: String? = null,
    @SerializedName("rating") val rating: Int? = null,
    @SerializedName("time_to_close") val timeToClose: String? = null,
    @SerializedName("status") val status: Int? = null
)
