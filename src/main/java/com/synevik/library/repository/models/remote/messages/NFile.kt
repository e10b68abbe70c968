/*
 * Gson model of a file's metadata, such as its type, stored name, original name, size and
 * extension.
 */
package com.synevik.library.repository.models.remote.messages

import com.google.gson.annotations.SerializedName

data class NFile(
    @SerializedName("resource_type") val resourceType: String = "",
    @SerializedName("extensions") private val extensions: String? = null,
    @SerializedName("extension") private val extension: String? = null,
    @SerializedName("cdn_name") val cdnName: String = "",
    @SerializedName("original_filename") val originalFilename: String = "",
    @SerializedName("size") val size: Long = 0
) {

    /**
     * Prefers the "extensions" key and falls back to "extension". For example, only "extension":
     * "pdf" gives "pdf", and null comes back when both are null or absent.
     */
    val fileExtension: String?
        get() = extensions ?: extension
}
