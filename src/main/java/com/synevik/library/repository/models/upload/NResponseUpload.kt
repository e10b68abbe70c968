/*
 * Gson model of an upload response whose snake_case keys map to camelCase fields through their
 * annotations; every field is nullable and stays null when its key is missing.
 */
package com.synevik.library.repository.models.upload

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NResponseUpload {
    @SerializedName("tags")
    @Expose
    private var tags: List<Any>? = null

    @SerializedName("width")
    @Expose
    private var width: Int? = null

    @SerializedName("height")
    @Expose
    private var height: Int? = null

    /**
     * Gson assigns declared vals through reflection, so these public vals carry parsed values
     * despite their null initializers.
     */
    @SerializedName("format")
    @Expose
    val format: String? = null

    @SerializedName("resource_type")
    @Expose
    private var resourceType: String? = null

    @SerializedName("version")
    @Expose
    private var version: Int? = null

    @SerializedName("type")
    @Expose
    private var type: String? = null

    @SerializedName("etag")
    @Expose
    private var etag: String? = null

    @SerializedName("url")
    @Expose
    val url: String? = null

    @SerializedName("secure_url")
    @Expose
    private var secureUrl: String? = null

    @SerializedName("original_filename")
    @Expose
    val originalFilename: String? = null

    @SerializedName("bytes")
    @Expose
    val bytes: Long? = null

    @SerializedName("created_at")
    @Expose
    private var createdAt: String? = null

    @SerializedName("signature")
    @Expose
    private var signature: String? = null

    @SerializedName("public_id")
    @Expose
    val publicId: String? = null
}
