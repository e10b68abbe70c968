/*
 * Gives callers one entry point for attachment records. Each of its three suspend methods hands
 * its argument straight to the database repository and returns that repository's result unchanged.
 */
package com.synevik.library.storage

import com.synevik.library.repository.storage.database.DatabaseRepository
import com.synevik.library.repository.storage.database.entity.attachment.model.Attachment
import com.synevik.library.session.storage.TokenStorage
import com.synevik.library.storage.domain.DomainStorage
import com.synevik.library.storage.options.AdvancedSettings
import com.synevik.library.storage.options.ChatReadPolicy

class StorageRepository(
    private val roomRepository: DatabaseRepository,
    private val secureRepository: TokenStorage,
    private val domainRepository: DomainStorage,
    private val settingsRepository: AdvancedSettings,
    private val advancedSettingsRepository: ChatReadPolicy
) {
    /**
     * Writes one attachment. The result type and conflict handling come from insertAttachment.
     */
    suspend fun saveEntity(value: Attachment) = roomRepository.insertAttachment(value)

    /**
     * Keyed by message id, as findEntityById is.
     */
    suspend fun countEntries(messageId: Int) = roomRepository.countAttachments(messageId)

    suspend fun findEntityById(messageId: Int) = roomRepository.loadAttachment(messageId)

}
