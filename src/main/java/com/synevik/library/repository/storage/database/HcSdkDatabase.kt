/*
 * Room database whose only table is the attachment table, at schema version 3. It is built either
 * in memory or in a named file on disk, and callers reach its rows through attachmentDao.
 */
package com.synevik.library.repository.storage.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.synevik.library.repository.storage.database.dao.AttachmentDao
import com.synevik.library.repository.storage.database.entity.attachment.model.Attachment

@Database(
    entities = [
        Attachment::class
    ],
    version = 3
)
abstract class HcSdkDatabase : RoomDatabase() {

    companion object {

        fun create(
            context: Context,
            useInMemory: Boolean
        ): HcSdkDatabase {

            val databaseBuilder = if (useInMemory) {
                Room.inMemoryDatabaseBuilder(context, HcSdkDatabase::class.java)
            } else {
                Room.databaseBuilder(context, HcSdkDatabase::class.java, "hc.sdk.database")
            }

            // When the version changes and no migration is given, Room drops and recreates the
            // tables instead of failing to open, so stored attachments are lost.
            databaseBuilder.fallbackToDestructiveMigration()

            return databaseBuilder.build()
        }
    }

    abstract fun attachmentDao(): AttachmentDao
}
