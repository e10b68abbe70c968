/*
 * Passes touch handling to a ViewDragHelper that drags only the first child. The drag runs along
 * one axis, chosen by setDragDirectMode, and is clamped to plus or minus the layout's size on that
 * axis. Each move stores the offset, reports the dragged fraction of that size, and reports
 * onSwipeBack when the fraction reaches 1. On release the child settles either back at 0 or fully
 * off-screen, on the side that the offset plus the velocity points to, and computeScroll drives
 * that settle frame by frame. finished stays true after the first report, so onSwipeBack fires at
 * most once for each instance.
 */
package com.synevik.library.utils.views.swipe_back

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * Lets the user drag its content away along the chosen direction; past a third of the size (or on
 * a fling) the content leaves and the listener hears onSwipeBack, otherwise it springs back.
 * The listener also hears the progress while dragging.
 */
class SwipeBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class DragDirection { VERTICAL, HORIZONTAL }

    enum class DragEdge { TOP, BOTTOM, LEFT, RIGHT }

    interface OnSwipeBackListener {
        fun onSwipeProgress(swipeBackFraction: Float, swipeBackFactor: Float)
        fun onSwipeBack(dragEdge: DragEdge)
    }

    private var direction = DragDirection.VERTICAL
    private var listener: OnSwipeBackListener? = null
    /**
     * The child's signed offset along the drag axis, where positive means moved down or right.
     */
    private var offset = 0
    private var finished = false

    private val helper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = child === getChildAt(0)

        // On the axis that is not in use the position is pinned to 0.
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) =
            if (direction == DragDirection.VERTICAL) top.coerceIn(-height, height) else 0

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            if (direction == DragDirection.HORIZONTAL) left.coerceIn(-width, width) else 0

        override fun getViewVerticalDragRange(child: View) = if (direction == DragDirection.VERTICAL) height else 0

        override fun getViewHorizontalDragRange(child: View) = if (direction == DragDirection.HORIZONTAL) width else 0

        override fun onViewPositionChanged(child: View, left: Int, top: Int, dx: Int, dy: Int) {
            offset = if (direction == DragDirection.VERTICAL) top else left
            // With height 900 and offset -300, the fraction is 1/3, and anything beyond the size
            // is capped at 1.
            val fraction = (abs(offset).toFloat() / size()).coerceAtMost(1f)
            // The second argument is always the FINISH_FRACTION threshold.
            listener?.onSwipeProgress(fraction, FINISH_FRACTION)
            if (fraction >= 1f && !finished) {
                finished = true
                listener?.onSwipeBack(edge())
            }
        }

        override fun onViewReleased(child: View, xvel: Float, yvel: Float) {
            val velocity = if (direction == DragDirection.VERTICAL) yvel else xvel
            // With height 900, an offset of 301 is past 300 and leaves, and so does an offset of
            // 100 released at velocity 2500.
            val leave = abs(offset) > size() * FINISH_FRACTION || abs(velocity) > FLING_VELOCITY
            // An offset of 100 with velocity -2500 sums to a negative value, so the child leaves
            // towards -size (up or left).
            val target = if (!leave) 0 else if (offset + velocity > 0) size() else -size()
            if (direction == DragDirection.VERTICAL) helper.settleCapturedViewAt(0, target)
            else helper.settleCapturedViewAt(target, 0)
            // Starts the computeScroll loop that moves the child to its target.
            invalidate()
        }
    })

    private fun size() = if (direction == DragDirection.VERTICAL) height else width

    private fun edge() = when {
        // A positive vertical offset (content moved down) is reported as TOP, and a positive
        // horizontal offset as LEFT.
        direction == DragDirection.VERTICAL -> if (offset > 0) DragEdge.TOP else DragEdge.BOTTOM
        else -> if (offset > 0) DragEdge.LEFT else DragEdge.RIGHT
    }

    fun setDragDirectMode(direction: DragDirection) {
        this.direction = direction
    }

    fun setOnSwipeBackListener(listener: OnSwipeBackListener) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = helper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        helper.processTouchEvent(event)
        // Returns true so the rest of the gesture keeps arriving here.
        return true
    }

    override fun computeScroll() {
        // Keeps requesting frames until the settle finishes.
        if (helper.continueSettling(true)) postInvalidateOnAnimation()
    }

    private companion object {
        const val FINISH_FRACTION = 1 / 3f
        const val FLING_VELOCITY = 2000f
    }
}
