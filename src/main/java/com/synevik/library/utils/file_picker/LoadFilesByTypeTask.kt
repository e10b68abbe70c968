package com.synevik.library.utils.file_picker

import android.content.ContentResolver
import android.os.AsyncTask
import android.provider.MediaStore
import com.synevik.library.data.model.media.MediaBucket
import com.synevik.library.data.model.media.MediaGroup
import com.synevik.library.model.message.files.FileItem
import com.synevik.library.model.message.files.FileType
import com.synevik.library.utils.file_picker.listener.FileResultCallback
import java.io.File

/**
 * Finds the device's documents of the given types in MediaStore and reports them grouped by type
 * (in the order of [types]), each group in [comparator]'s order.
 */
class LoadFilesByTypeTask(
    private val contentResolver: ContentResolver,
    private val types: List<FileType>,
    private val comparator: Comparator<FileItem>?,
    private val callback: FileResultCallback
) : AsyncTask<Void, Void, Map<MediaBucket, List<MediaGroup>>>() {

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): Map<MediaBucket, List<MediaGroup>> {
        val files = ArrayList<FileItem>()
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE
        )
        contentResolver.query(
            MediaStore.Files.getContentUri("external"), projection,
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?",
            arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_NONE.toString()), null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(1) ?: continue
                val type = types.firstOrNull { it.matches(path) } ?: continue
                files.add(FileItem(cursor.getLong(0), File(path).name, path, cursor.getLong(2), type))
            }
        }
        comparator?.let { files.sortWith(it) }
        val result = LinkedHashMap<MediaBucket, List<MediaGroup>>()
        types.forEach { type ->
            result[MediaBucket(type.title, type.title)] = files.filter { it.type === type }
                .map { MediaGroup(it.id, it.name, it.path, MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) }
        }
        return result
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(result: Map<MediaBucket, List<MediaGroup>>) {
        callback.onBucketsLoaded(result)
    }
}
