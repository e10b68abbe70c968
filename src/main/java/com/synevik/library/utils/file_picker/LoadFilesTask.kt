/*
 * Queries the external MediaStore Files table on a background thread for either images or videos,
 * optionally limited to one bucket, and groups the rows into MediaItem objects. doInBackground
 * builds the query and hands the cursor to readItems, which merges the rows into items.
 * onPostExecute then passes a copy of the list to the optional onResult callback on the main
 * thread. GIF rows keep their media only when FileProviderConfig allows GIFs.
 */
package com.synevik.library.utils.file_picker

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import com.synevik.library.data.model.media.MediaItem
import com.synevik.library.ui.files.picker.FileProviderConfig
import com.synevik.library.log.DebugLog

class LoadFilesTask(
    private val contentResolver: ContentResolver,
    private val args: Bundle,
    private val onResult: ((List<MediaItem>) -> Unit)?
) : AsyncTask<Void, Void, List<MediaItem>>() {

    override fun doInBackground(vararg voids: Void?): List<MediaItem> {
        val bucketId: String? = args.getString("EXTRA_BUCKET_ID", null)
        // Any type other than video, including the default, selects images.
        val type = args.getInt("EXTRA_FILE_TYPE", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)

        val queryUri: Uri = MediaStore.Files.getContentUri("external")
        val columns: Array<String>? = null
        var selection: String = if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
        } else {
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
        }
        // The bucket id is passed as a bound argument for the ? placeholder rather than written
        // into the string. selectionArgs stays null when no bucket is given, which matches a
        // selection without a placeholder.
        val selectionArgs: Array<String>? = bucketId?.let { arrayOf(it) }

        selection = if (bucketId != null) {
            "$selection AND bucket_id=?"
        } else {
            selection
        }

        // Rows come highest _ID first, so the first row seen for an item, which sets its date
        // added, is its highest-ID row. Items are listed in the order their highest-ID row
        // appears.
        val sortOrder = MediaStore.Images.ImageColumns._ID + " DESC"

        val cursor: Cursor? =
            contentResolver.query(queryUri, columns, selection, selectionArgs, sortOrder)

        // A null cursor from the provider yields an empty list.
        cursor?.let {
            val result = readItems(it)
            it.close()
            return result
        }

        return arrayListOf()
    }

    override fun onPostExecute(result: List<MediaItem>?) {
        super.onPostExecute(result)
        // A null result skips the callback. toList gives the callback a separate list from the one
        // built in the background.
        val bundle = result?.toList() ?: return
        onResult?.invoke(bundle)
    }

    /**
     * Groups cursor rows into MediaItem objects. contains and indexOf rely on MediaItem equality,
     * and a new item has only its bucket id and name set when it is compared.
     */
    private fun readItems(cursor: Cursor): MutableList<MediaItem> {
        val data = arrayListOf<MediaItem>()
        while (cursor.moveToNext()) {
            try {
                val id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID))
                val bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID))
                val bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME))
                val uri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))
                val name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE))
                val type = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE))
                val item = MediaItem()
                item.setBucketId(bucketId)
                item.setBucketName(bucketName)
                if (!data.contains(item)) {
                    // The item is added to the list whether or not this row's media is attached.
                    if (uri != null && uri.lowercase().contains("gif")) {
                        if (FileProviderConfig.isGifAllowed()) {
                            item.addMedia(id, name, uri, type)
                        }
                    } else {
                        item.addMedia(id, name, uri, type)
                    }

                    item.setDateAdded(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED)))
                    data.add(item)
                } else {
                    //данный бакет уже добавлен в дата лист
                    var position = data.indexOf(item)
                    val actualItem = data[position]
                    // Same GIF rule as the new-item branch: null or non-GIF paths are always
                    // added, and GIF paths only when allowed.
                    if (uri == null || !uri.lowercase().contains("gif") || FileProviderConfig.isGifAllowed()) {
                        actualItem.addMedia(id, name, uri, type)
                    }
                }
            } catch (e: Exception) {
                DebugLog.log("PhotoScannerTask", "cant find column")
            }
        }
        return data
    }

}
