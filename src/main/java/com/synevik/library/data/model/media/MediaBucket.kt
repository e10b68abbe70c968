package com.synevik.library.data.model.media

/** A named group of files, such as the files of one document type. */
data class MediaBucket(val id: String, val name: String)
