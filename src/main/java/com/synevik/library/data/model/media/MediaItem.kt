package com.synevik.library.data.model.media

/**
 * One MediaStore bucket (folder) with its media, newest first. Two items are equal when they
 * name the same bucket.
 */
class MediaItem {
    var bucketId: String? = null
        private set
    var bucketName: String? = null
        private set
    var dateAdded: Long = 0
        private set
    val medias = ArrayList<MediaGroup>()

    fun setBucketId(id: String?) {
        bucketId = id
    }

    fun setBucketName(name: String?) {
        bucketName = name
    }

    fun setDateAdded(date: Long) {
        dateAdded = date
    }

    fun addMedia(id: Int, name: String?, path: String?, mediaType: Int) {
        // The Int id widens to Long without loss.
        medias.add(MediaGroup(id.toLong(), name, path, mediaType))
    }

    /**
     * Equality and hash use the bucket id only, so a set or map keeps one item per bucket. Two
     * items with no id are equal.
     */
    override fun equals(other: Any?) = other is MediaItem && other.bucketId == bucketId

    override fun hashCode() = bucketId.hashCode()
}
