package com.synevik.library.model.message.files

/** A document found on the device. */
data class FileItem(val id: Long, val name: String, val path: String, val size: Long, val type: FileType)
