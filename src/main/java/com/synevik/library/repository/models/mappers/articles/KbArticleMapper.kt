/*
 * Converts a network knowledge-base article into the UI item by copying most fields one to one and
 * filling defaults for a few nullable ones.
 */
package com.synevik.library.repository.models.mappers.articles

import com.synevik.library.ui.knowledge_base.models.KbArticleItem
import com.synevik.library.ui.knowledge_base.models.KbRatingsItem
import com.synevik.library.repository.models.remote.knowledge_base.article.NKbArticle

class KbArticleMapper {

    /**
     * When null, section falls back to -1 and previewKey to an empty string. metaKeywords and
     * ogImage pass through toString(), which in Kotlin turns a null into the text "null". ratings
     * is built only when ratingsCount is non-null.
     */
    suspend fun mapArticle(nKbArticle: NKbArticle) = KbArticleItem(
        id = nKbArticle.id,
        title = nKbArticle.title,
        slug = nKbArticle.slug,
        position = nKbArticle.position,
        viewers = nKbArticle.viewers,
        section = nKbArticle.section ?: -1,
        category = nKbArticle.category,
        preview = nKbArticle.preview,
        author = nKbArticle.author,
        content = nKbArticle.content,
        createdAt = nKbArticle.createdAt,
        description = nKbArticle.description,
        metaDescription = nKbArticle.metaDescription,
        metaKeywords = nKbArticle.metaKeywords.toString(),
        ogDescription = nKbArticle.ogDescription,
        ogImage = nKbArticle.ogImage.toString(),
        ogTitle = nKbArticle.ogTitle,
        pageTitle = nKbArticle.pageTitle,
        previewKey = nKbArticle.previewKey ?: "",
        seoVisible = nKbArticle.seoVisible,
        status = nKbArticle.status,
        updatedAt = nKbArticle.updatedAt,
        ratings = nKbArticle.ratingsCount?.let { KbRatingsItem(it) }
    )
}
