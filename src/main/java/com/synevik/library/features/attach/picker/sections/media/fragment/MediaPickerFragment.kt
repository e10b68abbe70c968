package com.synevik.library.features.attach.picker.sections.media.fragment

import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.synevik.library.data.model.media.MediaGroup
import com.synevik.library.features.attach.picker.sections.shared.callbacks.SharedPickerListener
import com.synevik.library.ui.files.picker.FileProviderConfig
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.file_picker.GridSpacingItemDecoration
import com.synevik.library.utils.file_picker.loadFiles
import java.io.File

/** The device's images, newest first, in a grid; a tap picks or unpicks one. */
class MediaPickerFragment : Fragment() {
    private val medias = ArrayList<MediaGroup>()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = parent.width / SPAN
            val image = AppCompatImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val media = medias[position]
            val path = media.path ?: return
            (holder.itemView as ImageView).apply {
                load(File(path))
                alpha = if (FileProviderConfig.selectedPhotos.contains(path)) 0.5f else 1f
                setOnClickListener {
                    FileProviderConfig.toggle(path, 1)
                    notifyItemChanged(holder.bindingAdapterPosition)
                    (activity as? SharedPickerListener)?.onSelectionChanged()
                }
            }
        }

        override fun getItemCount() = medias.size
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, SPAN)
            addItemDecoration(GridSpacingItemDecoration(SPAN, ResourceUtils.dpToPx(context, 2), false))
            adapter = this@MediaPickerFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = bundleOf("EXTRA_FILE_TYPE" to MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
        loadFiles(requireContext().contentResolver, args) { buckets ->
            medias.clear()
            medias.addAll(buckets.flatMap { it.medias }.sortedByDescending { it.id })
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        private const val SPAN = 3

        fun newInstance() = MediaPickerFragment()
    }
}
