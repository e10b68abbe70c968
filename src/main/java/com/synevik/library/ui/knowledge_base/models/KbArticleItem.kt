package com.synevik.library.ui.knowledge_base.models

import com.synevik.library.repository.models.remote.knowledge_base.NKbRatingsCount

/** A knowledge-base article as the article screen shows it, with the customer's own rating. */
data class KbArticleItem(
    val id: Int,
    val title: String,
    val slug: String,
    val position: Int,
    val viewers: Int,
    val section: Int,
    val category: Int,
    val preview: String,
    val author: Int,
    val content: String,
    val createdAt: String,
    val description: String,
    val metaDescription: String,
    val metaKeywords: String,
    val ogDescription: String,
    val ogImage: String,
    val ogTitle: String,
    val pageTitle: String,
    val previewKey: String,
    val seoVisible: Boolean,
    val status: String,
    val updatedAt: String,
    val ratings: KbRatingsItem?
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy. It stays
     * null until set.
     */
    var userRating: Int? = null
}

/** How many readers rated the article poor, average and great. */
data class KbRatingsItem(val poor: Int, val average: Int, val great: Int) {
    /**
     * Takes the three counts from the API model.
     */
    constructor(count: NKbRatingsCount) : this(count.poor, count.average, count.great)
}
