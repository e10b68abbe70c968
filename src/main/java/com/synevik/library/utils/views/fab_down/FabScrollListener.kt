/*
 * Converts vertical scroll deltas into show and hide requests by keeping a running net distance.
 * The sum is reset to zero whenever it passes the threshold in either direction.
 */
package com.synevik.library.utils.views.fab_down

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FabScrollListener(
    private val threshold: Float,
    private val callback: ((Boolean) -> Unit)?
) : RecyclerView.OnScrollListener() {

    private var scrolledDistance = 0f

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // The layout manager must be a LinearLayoutManager; any other type makes this cast throw.
        val rvManager = recyclerView.layoutManager as LinearLayoutManager
        val zeroPosition = rvManager.findFirstVisibleItemPosition()

        // While the first item is visible, hide is requested on every scroll event and the running
        // distance is left unchanged.
        if (zeroPosition == 0) {
            callback?.invoke(false)
            return
        }

        // With threshold 300, downward deltas of 120, 120 and 100 reach 340, so show fires and the
        // sum resets. The sum is a net value, so 200 down followed by 150 up leaves 50.
        if (dy > 0) {
            scrolledDistance += dy.toFloat()
            if (scrolledDistance > threshold) {
                scrolledDistance = 0f
                callback?.invoke(true)
            }
        } else {
            scrolledDistance += dy.toFloat()
            if (scrolledDistance < -threshold) {
                callback?.invoke(false)
                scrolledDistance = 0f
            }
        }
    }
}
