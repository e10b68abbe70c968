/*
 * Shows image files as tiles in a grid for the shared picker section base class. It supplies the
 * grid layout and a centre-cropped image view for each cell, and binds each cell by loading the
 * file at its path with Coil. Images are queried through loadFiles with the image media type, and
 * the returned buckets are merged and ordered by descending MediaStore id.
 */
package com.synevik.library.features.attach.picker.sections.media.fragment

import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.synevik.library.data.model.media.MediaGroup
import com.synevik.library.features.attach.picker.sections.shared.PickerSectionFragment
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.file_picker.GridSpacingItemDecoration
import com.synevik.library.utils.file_picker.loadFiles
import java.io.File

/** The device's images, newest first, in a grid; a picked one is dimmed. */
class MediaPickerFragment : PickerSectionFragment(1) {

    override fun createLayoutManager() = GridLayoutManager(context, SPAN)

    override fun createItemView(parent: ViewGroup): View = AppCompatImageView(parent.context).apply {
        // Each cell is as tall as one column is wide, which is the parent's width divided by SPAN.
        // For example, a 1080 px wide list gives 360 px cells.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.width / SPAN)
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun bindItemView(view: View, file: MediaGroup, path: String, selected: Boolean) {
        (view as ImageView).load(File(path))
        // Alpha is set on every bind so that a recycled cell does not keep another file's dimming.
        view.alpha = if (selected) 0.5f else 1f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as RecyclerView).addItemDecoration(GridSpacingItemDecoration(SPAN, ResourceUtils.dpToPx(view.context, 2), false))
        val args = bundleOf("EXTRA_FILE_TYPE" to MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
        loadFiles(requireContext().contentResolver, args) { buckets ->
            showFiles(buckets.flatMap { it.medias }.sortedByDescending { it.id })
        }
    }

    companion object {
        /**
         * SPAN sets the column count, the cell height and the spacing decoration's span together,
         * so changing it keeps all three in step.
         */
        private const val SPAN = 3

        fun newInstance() = MediaPickerFragment()
    }
}
