package com.synevik.library.data.model.media

/** One picked-able file: its MediaStore id, title, path and MediaStore media type. */
data class MediaGroup(val id: Long, val name: String?, val path: String?, val mediaType: Int)
