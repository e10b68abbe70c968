/*
 * Draws a divider drawable between the items of a RecyclerView laid out by a LinearLayoutManager.
 * getItemOffsets reserves room for the divider before every item except position 0, and stores the
 * layout manager's orientation in the shared orientation field. onDraw reads that field to choose
 * between drawHorizontalDividers and drawVerticalDividers. Both drawing paths paint the divider
 * after each attached child except the last, tinting it when tintColor is set and skipping
 * positions the SkipPredicate rejects.
 */
package com.synevik.library.utils.views.decoration

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ListDividerDecoration(
    private val divider: Drawable,
    private val startInset: Int,
    private val endInset: Int,
    private val tintColor: Int?,
    private val skipFilter: SkipPredicate?
) : RecyclerView.ItemDecoration() {

    /**
     * Starts at 0, which equals LinearLayoutManager.HORIZONTAL, so onDraw takes the
     * vertical-divider path until setOrientation runs or getItemOffsets runs for a position other
     * than 0.
     */
    private var orientation = 0

    /**
     * A value set here is overwritten the next time getItemOffsets handles a position other than
     * 0.
     */
    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)

        // для 0-й позиции сдвиг не делаем
        if (position == 0) {
            return
        }

        // The cast throws when the list has no layout manager or one that is not a
        // LinearLayoutManager.
        val layoutManager = parent.layoutManager as LinearLayoutManager

        // ориентацию берём из layout manager
        orientation = layoutManager.orientation

        // Only the leading side is offset, so each gap sits before its item. For example, a 2 px
        // high divider in a vertical list gives items 1, 2 and so on a top offset of 2, while item
        // 0 keeps 0.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = divider.intrinsicWidth
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.intrinsicHeight
        }
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(canvas, parent)
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawVerticalDividers(canvas, parent)
        }
    }

    private fun drawHorizontalDividers(canvas: Canvas, parent: RecyclerView) {
        // For example, width 400, left and right padding of 16, startInset 8 and endInset 4 give a
        // line from x 24 to x 380.
        val dividerStartPosition = parent.paddingLeft + startInset
        val dividerEndPosition = parent.width - parent.paddingRight - endInset

        // SRC_IN keeps the drawable's own alpha shape and paints it in tintColor. The filter is
        // set on the shared drawable on every draw pass.
        if (tintColor != null) {
            divider.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        }
        // Stopping at childCount - 1 leaves the last attached child without a divider after it.
        // With one child or none, nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)

            // No divider is drawn where shouldSkip returns true; a null predicate draws every
            // divider.
            if (skipFilter != null && skipFilter.shouldSkip(position)) {
                continue
            }

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The divider begins just below the child's bottom margin and is intrinsicHeight tall,
            // so it fills the top offset reserved for the next item.
            val dividerTopPosition = child.bottom + params.bottomMargin
            val dividerBottomPosition = dividerTopPosition + divider.intrinsicHeight
            divider.setBounds(
                dividerStartPosition,
                dividerTopPosition,
                dividerEndPosition,
                dividerBottomPosition
            )
            divider.draw(canvas)
        }
    }

    private fun drawVerticalDividers(canvas: Canvas, parent: RecyclerView) {
        val dividerTopPosition = parent.paddingTop
        val dividerBottomPosition = parent.height - parent.paddingBottom
        if (tintColor != null) {
            divider.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        }
        // As in the horizontal path, the last attached child gets no divider.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)

            // Here the predicate gets the adapter position, as for vertical lists.
            if (skipFilter != null && skipFilter.shouldSkip(position)) {
                continue
            }

            val params = child.layoutParams as RecyclerView.LayoutParams

            // For example, child.right 100, rightMargin 2, startInset 8, endInset 4 and
            // intrinsicWidth 1 give a rect from x 110 to x 115, spanning the padded height.
            val dividerStartPosition = child.right + params.rightMargin + startInset
            val dividerEndPosition = dividerStartPosition + endInset + divider.intrinsicWidth
            divider.setBounds(
                dividerStartPosition,
                dividerTopPosition,
                dividerEndPosition,
                dividerBottomPosition
            )
            divider.draw(canvas)
        }
    }

    interface SkipPredicate {
        fun shouldSkip(position: Int): Boolean
    }
}
