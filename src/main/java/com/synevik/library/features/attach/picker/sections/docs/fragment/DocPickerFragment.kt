/*
 * Lists document files as plain text rows for the shared picker section base class. It supplies a
 * vertical list and makes a padded, full-width TextView for each row. Each row is bound with the
 * file's name and its size on disk. The files come from loadFilesByType for the listed extension
 * groups, sorted by lowercase name, and the buckets they arrive in are merged into one flat list.
 */
package com.synevik.library.features.attach.picker.sections.docs.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.data.model.media.MediaBucket
import com.synevik.library.data.model.media.MediaGroup
import com.synevik.library.features.attach.picker.sections.shared.PickerSectionFragment
import com.synevik.library.model.message.files.FileType
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.file_picker.listener.FileResultCallback
import com.synevik.library.utils.file_picker.loadFilesByType
import java.io.File

/** The device's documents (PDF, Word, Excel, PowerPoint, text) by name; a picked one is shaded. */
class DocPickerFragment : PickerSectionFragment(2) {

    override fun createLayoutManager() = LinearLayoutManager(context)

    override fun createItemView(parent: ViewGroup): View = TextView(parent.context).apply {
        val padding = ResourceUtils.dpToPx(parent.context, 16)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(padding, padding, padding, padding)
    }

    /**
     * The size is read from disk on every bind. File.length() gives 0 for a missing or unreadable
     * file, so such a row shows a zero size.
     */
    override fun bindItemView(view: View, file: MediaGroup, path: String, selected: Boolean) {
        (view as TextView).text = "${file.name}\n${Formatter.formatShortFileSize(view.context, File(path).length())}"
        // The background is set in both cases because a recycled row would otherwise keep the tint
        // of the file it showed before.
        view.setBackgroundColor(if (selected) SELECTED else Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lowercasing makes the order ignore case. The callback flattens all buckets because this
        // list shows no folders.
        loadFilesByType(requireContext().contentResolver, TYPES, compareBy { it.name.lowercase() },
            object : FileResultCallback {
                override fun onBucketsLoaded(buckets: Map<MediaBucket, List<MediaGroup>>) {
                    showFiles(buckets.values.flatten())
                }
            })
    }

    private companion object {
        const val SELECTED = 0x22000000
        val TYPES = listOf(
            FileType("PDF", "pdf"),
            FileType("DOC", "doc", "docx"),
            FileType("XLS", "xls", "xlsx"),
            FileType("PPT", "ppt", "pptx"),
            FileType("TXT", "txt")
        )
    }
}
