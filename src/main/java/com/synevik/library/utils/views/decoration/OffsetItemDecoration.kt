/*
 * Sets per-item RecyclerView offsets from an OffsetProvider, looking up each side by the item's
 * adapter position. The four apply flags choose which sides the provider controls. A side whose
 * flag is false keeps the value the Rect arrived with.
 */
package com.synevik.library.utils.views.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OffsetItemDecoration(
    private val provider: OffsetProvider,
    private val applyTop: Boolean = true,
    private val applyBottom: Boolean = true,
    private val applyLeft: Boolean = true,
    private val applyRight: Boolean = true,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view without an adapter position passes RecyclerView.NO_POSITION (-1) to the provider
        // unchanged.
        val position = parent.getChildAdapterPosition(view)
        if (applyTop) {
            outRect.top = provider.getTopOffset(position)
        }
        if (applyBottom) {
            outRect.bottom = provider.getBottomOffset(position)
        }
        if (applyLeft) {
            outRect.left = provider.getLeftOffset(position)
        }
        if (applyRight) {
            outRect.right = provider.getRightOffset(position)
        }
    }

    /**
     * Implementers must supply getBottomOffset and getSize. Top and left default to getSize and
     * right defaults to 0, so getSize 8 and bottom 4 give left 8, top 8, right 0 and bottom 4.
     */
    interface OffsetProvider {

        fun getTopOffset(position: Int): Int {
            return getSize(position)
        }

        fun getLeftOffset(position: Int): Int {
            return getSize(position)
        }

        fun getRightOffset(position: Int): Int {
            return 0
        }

        fun getBottomOffset(position: Int): Int

        fun getSize(position: Int): Int
    }
}
