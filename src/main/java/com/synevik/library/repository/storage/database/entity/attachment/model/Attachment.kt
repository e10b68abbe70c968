/*
 * Room row of the attachment table keyed by index; every field defaults to zero.
 */
package com.synevik.library.repository.storage.database.entity.attachment.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Attachment(
    @PrimaryKey val index: Int = 0,
    val count: Int = 0,
    val flags: Int = 0
)
