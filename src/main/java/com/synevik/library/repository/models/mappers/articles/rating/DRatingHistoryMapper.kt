/*
 * Copies a remote rating record into an Attachment entity, putting its id, article and type into
 * the index, count and flags fields.
 */
package com.synevik.library.repository.models.mappers.articles.rating

import com.synevik.library.repository.models.remote.knowledge_base.rating.NRatingData
import com.synevik.library.repository.storage.database.entity.attachment.model.Attachment

class DRatingHistoryMapper {

    suspend fun mapRatingHistory(data: NRatingData) =
        Attachment(
            index = data.id,
            count = data.article,
            flags = data.type
        )
}
