/*
 * Two entry points that each build a loader task from their arguments and start it with execute,
 * so the caller gets results only through the callback it passes.
 */
package com.synevik.library.utils.file_picker

import android.content.ContentResolver
import android.os.Bundle
import com.synevik.library.data.model.media.MediaItem
import com.synevik.library.model.message.files.FileItem
import com.synevik.library.model.message.files.FileType
import com.synevik.library.utils.file_picker.listener.FileResultCallback

/**
 * Load files by specified file types
 */
internal fun loadFilesByType(
    contentResolver: ContentResolver,
    types: List<FileType>,
    comparator: Comparator<FileItem>?,
    fileResultCallback: FileResultCallback
) {
    // The comparator may be null; it is handed to the task unchanged.
    LoadFilesByTypeTask(contentResolver, types, comparator, fileResultCallback).execute()
}

/**
 * Load file groups described by the given arguments
 */
internal fun loadFiles(
    contentResolver: ContentResolver,
    args: Bundle,
    callback: (List<MediaItem>) -> Unit
) {
    // args is passed as-is; only the task interprets it.
    LoadFilesTask(contentResolver, args, callback).execute()
}
