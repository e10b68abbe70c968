/*
 * Thin wrapper that forwards attachment inserts, lookups by index and exact-flags counts to the
 * attachment DAO, which it fetches from the given Room database on every call.
 */
package com.synevik.library.repository.storage.database

import com.synevik.library.repository.storage.database.entity.attachment.model.Attachment

class DatabaseRepository(
    private val db: HcSdkDatabase
) {
    suspend fun insertAttachment(attachment: Attachment) = db.attachmentDao().insertAttachment(attachment)
    suspend fun loadAttachment(index: Int) = db.attachmentDao().loadAttachment(index)
    suspend fun countAttachments(flags: Int) = db.attachmentDao().countAttachments(flags)
}
