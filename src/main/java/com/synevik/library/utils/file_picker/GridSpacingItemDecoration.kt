/*
 * Splits a fixed spacing across grid columns so that every gap adds up to spacing, with or without
 * outer edges; the column is the adapter position modulo spanCount.
 */
package com.synevik.library.utils.file_picker

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        when (includeEdge) {
            true -> {
                // With 3 columns and spacing 30, the left/right pairs are 30/10, 20/20 and 10/30,
                // so the edges and the inner gaps are all 30.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                if (position < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            }
            else -> {
                // The same grid without edges gives 0/20, 10/10 and 20/0, and only rows after the
                // first get a top offset.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing
                }
            }
        }
    }
}
