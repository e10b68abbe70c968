package com.synevik.library.repository.storage.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.synevik.library.repository.storage.database.entity.attachment.model.Attachment

@Dao
interface AttachmentDao {

    /**
     * index is quoted with backticks because it is an SQL keyword; returns null when no row has
     * that key.
     */
    @Query("select * from attachment where `index` = :index")
    suspend fun loadAttachment(index: Int): Attachment?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttachment(attachment: Attachment)

    /**
     * Counts only rows whose flags equal the value exactly, not rows with a flag bit set; the
     * generated implementation (RatingHistoryDao_Impl) answers the article's rating id, or null.
     */
    @Query("select count(*) from attachment where flags = :flags")
    suspend fun countAttachments(flags: Int): Int?
}
