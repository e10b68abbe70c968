/*
 * Gson model of one knowledge-base article from the remote API, with each property bound to its
 * JSON key. Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can
 * use, and keys missing from the payload keep their defaults; rating counts nest as an
 * NKbRatingsCount.
 */
package com.synevik.library.repository.models.remote.knowledge_base.article

import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.remote.knowledge_base.NKbRatingsCount

/**
 * Timestamps stay raw strings and are not parsed here. metaKeywords and ogImage are typed Any?, so
 * Gson fills them with whatever JSON shape arrives, such as a String, Double, list or map.
 */
data class NKbArticle(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("slug")
    val slug: String = "",
    @SerializedName("position")
    val position: Int = 0,
    @SerializedName("viewers")
    val viewers: Int = 0,
    @SerializedName("section")
    val section: Int? = null,
    @SerializedName("category")
    val category: Int = 0,
    @SerializedName("preview")
    val preview: String = "",
    @SerializedName("author")
    val author: Int = 0,
    @SerializedName("content")
    val content: String = "",
    @SerializedName("createdAt")
    val createdAt: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("metaDescription")
    val metaDescription: String = "",
    @SerializedName("metaKeywords")
    val metaKeywords: Any? = null,
    @SerializedName("ogDescription")
    val ogDescription: String = "",
    @SerializedName("ogImage")
    val ogImage: Any? = null,
    @SerializedName("ogTitle")
    val ogTitle: String = "",
    @SerializedName("pageTitle")
    val pageTitle: String = "",
    @SerializedName("previewKey")
    val previewKey: String? = null,
    @SerializedName("seoVisible")
    val seoVisible: Boolean = false,
    @SerializedName("status")
    val status: String = "",
    @SerializedName("updatedAt")
    val updatedAt: String = "",
    @SerializedName("ratingsCount")
    val ratingsCount: NKbRatingsCount? = null
)
