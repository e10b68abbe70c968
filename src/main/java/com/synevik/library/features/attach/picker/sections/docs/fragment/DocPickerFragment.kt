package com.synevik.library.features.attach.picker.sections.docs.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.data.model.media.MediaBucket
import com.synevik.library.data.model.media.MediaGroup
import com.synevik.library.features.attach.picker.sections.shared.callbacks.SharedPickerListener
import com.synevik.library.model.message.files.FileType
import com.synevik.library.ui.files.picker.FileProviderConfig
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.file_picker.listener.FileResultCallback
import com.synevik.library.utils.file_picker.loadFilesByType
import java.io.File

/** The device's documents (PDF, Word, Excel, PowerPoint, text) by name; a tap picks or unpicks one. */
class DocPickerFragment : Fragment() {
    private val files = ArrayList<MediaGroup>()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val padding = ResourceUtils.dpToPx(parent.context, 16)
            val text = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(padding, padding, padding, padding)
            }
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val path = files[position].path ?: return
            (holder.itemView as TextView).apply {
                text = "${files[position].name}\n${Formatter.formatShortFileSize(context, File(path).length())}"
                setBackgroundColor(if (FileProviderConfig.selectedDocs.contains(path)) SELECTED else Color.TRANSPARENT)
                setOnClickListener {
                    FileProviderConfig.toggle(path, 2)
                    notifyItemChanged(holder.bindingAdapterPosition)
                    (activity as? SharedPickerListener)?.onSelectionChanged()
                }
            }
        }

        override fun getItemCount() = files.size
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DocPickerFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadFilesByType(requireContext().contentResolver, TYPES, compareBy { it.name.lowercase() },
            object : FileResultCallback {
                override fun onBucketsLoaded(buckets: Map<MediaBucket, List<MediaGroup>>) {
                    files.clear()
                    buckets.values.forEach { files.addAll(it) }
                    adapter.notifyDataSetChanged()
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
