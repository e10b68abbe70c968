/*
 * Shows a list of MediaGroup files in a RecyclerView that the fragment builds itself, and lets a
 * tap pick or unpick a file's path in the shared FileProviderConfig selection. Subclasses supply
 * the layout manager and the row view, and fill each row with its file, path and selected state.
 * showFiles replaces the whole list. Each tap toggles the path, rebinds that row so it shows the
 * new state, and calls onSelectionChanged on the hosting activity when that activity implements
 * SharedPickerListener.
 */
package com.synevik.library.features.attach.picker.sections.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.data.model.media.MediaGroup
import com.synevik.library.features.attach.picker.sections.shared.callbacks.SharedPickerListener
import com.synevik.library.ui.files.picker.FileProviderConfig

/**
 * A picker section: a list of files where a tap picks or unpicks one (in FileProviderConfig under
 * [selectionType], 1 media or 2 documents) and tells the host screen.
 */
abstract class PickerSectionFragment(private val selectionType: Int) : Fragment() {
    protected val files = ArrayList<MediaGroup>()

    protected abstract fun createLayoutManager(): RecyclerView.LayoutManager

    protected abstract fun createItemView(parent: ViewGroup): View

    protected abstract fun bindItemView(view: View, file: MediaGroup, path: String, selected: Boolean)

    protected val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(createItemView(parent)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val file = files[position]
            // A file with no path returns here, before its row is bound or given a click listener.
            val path = file.path ?: return
            // Selection type 1 reads the media paths, and any other value reads the documents, the
            // same split that toggle uses.
            val selected = (if (selectionType == 1) FileProviderConfig.selectedPhotos else FileProviderConfig.selectedDocs).contains(path)
            bindItemView(holder.itemView, file, path, selected)
            holder.itemView.setOnClickListener {
                FileProviderConfig.toggle(path, selectionType)
                // bindingAdapterPosition is read at tap time, so the row rebound is the one where
                // the holder sits now, not where it was first bound.
                notifyItemChanged(holder.bindingAdapterPosition)
                (activity as? SharedPickerListener)?.onSelectionChanged()
            }
        }

        override fun getItemCount() = files.size
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = createLayoutManager()
            adapter = this@PickerSectionFragment.adapter
        }

    protected fun showFiles(list: List<MediaGroup>) {
        files.clear()
        files.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
