/*
 * Saves remote files into the app's external Downloads directory through the system
 * DownloadManager and reports finished downloads to a listener. download enqueues a request and
 * records its id with the target file. The receiver is active only between register and
 * unregister, and it ignores broadcasts for ids this instance did not record. For its own
 * downloads it checks the final status with isSuccessful and passes the listener a FileProvider
 * content URI and a MIME type guessed from the file name.
 */
package com.synevik.library.utils.upload_download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.synevik.library.ui.files.picker.FileProviderConfig
import com.synevik.library.utils.android.formatDate
import com.synevik.library.utils.android.getMimeType
import java.io.File

class ImageDownloader(private val context: Context?) {

    var listener: DownloadListener? = null

    /**
     * Filled by download and read by the receiver to recognise completion broadcasts that belong
     * to this instance.
     */
    private val downloads: MutableMap<Long, File> = mutableMapOf()
    private val enqueuedIds: MutableList<Long> = mutableListOf()

    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            context ?: return

            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

            val file: File = downloads[downloadId] ?: return

            if (enqueuedIds.contains(downloadId)) {
                // The broadcast alone does not say whether the download succeeded, so the stored
                // status is queried first.
                if (!isSuccessful(context, downloadId)) {
                    listener?.onDownloadFailed()
                    return
                }
                // With no FileProvider authority configured, the receiver stops without calling
                // the listener at all.
                val authority = FileProviderConfig.authority ?: return
                val uri = FileProvider.getUriForFile(
                    context,
                    authority,
                    file
                )

                listener?.onDownloadComplete(uri, file.name.getMimeType())
            } else {
                listener?.onDownloadFailed()
            }
        }
    }

    private fun isSuccessful(context: Context, downloadId: Long): Boolean {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Reads the first row for this id; a missing row or STATUS column counts as failure.
        manager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                return index >= 0 && cursor.getInt(index) == DownloadManager.STATUS_SUCCESSFUL
            }
        }
        return false
    }

    fun download(url: String, name: String?, needsEcho: Boolean) {
        context ?: return

        // Example: with name null and a url ending in /photos/cat.jpg the name is cat.jpg; a url
        // ending in / gives an empty name, so the current time formatted by formatDate is used
        // instead.
        var fileName = name ?: url.substringAfterLast("/")
        if (fileName.isBlank()) {
            fileName = System.currentTimeMillis().formatDate()
        }

        val downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadsDir, fileName)
        // Names that resolve outside the Downloads directory, such as ../cat.jpg, end the call
        // silently with no listener call; the check is skipped when the directory is unavailable.
        if (downloadsDir != null &&
            !file.canonicalPath.startsWith(downloadsDir.canonicalPath + File.separator)
        ) {
            return
        }

        val requestBuilder = DownloadManager
            .Request(Uri.parse(url))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationUri(Uri.fromFile(file))
            .setTitle(fileName)
            .setDescription("Downloading")
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)

        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        val downloadId = manager.enqueue(requestBuilder)

        downloads[downloadId] = file

        if (needsEcho) {
            enqueuedIds += downloadId
        }
    }

    interface DownloadListener {

        fun onDownloadComplete(fileUri: Uri, mimeType: String)

        fun onDownloadFailed()
    }

    /**
     * Completion broadcasts are only seen while registered, so call this before downloads finish
     * and pair it with unregister.
     */
    fun register() {
        context ?: return

        context.registerReceiver(
            downloadReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }

    fun unregister() {
        context ?: return

        context.unregisterReceiver(downloadReceiver)
    }
}
