/*
 * Watches one view at a time through a global layout listener added to its ViewTreeObserver.
 * attach() first drops any earlier watch, and detach() removes the listener and clears both
 * fields, so the view is no longer referenced.
 */
package com.synevik.library.core

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Reports the height of a view's part that the window shows (above the keyboard), each time the
 * layout changes it, until detach().
 */
class LayoutWatcher {
    private var view: View? = null
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun attach(view: View, onHeightChanged: (Int) -> Unit) {
        detach()
        // Starting at -1 means the first positive height is always reported, while later layouts
        // that give the same height are skipped.
        var last = -1
        val frame = Rect()
        val location = IntArray(2)
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            view.getWindowVisibleDisplayFrame(frame)
            view.getLocationInWindow(location)
            // The height runs from the view's top in the window down to the visible frame's
            // bottom, clamped to 0..view height. For example, a frame bottom of 1200 and a top of
            // 300 on a 1500 px view give 900.
            val height = (frame.bottom - location[1]).coerceIn(0, view.height.coerceAtLeast(0))
            if (height > 0 && height != last) {
                last = height
                onHeightChanged(height)
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        this.view = view
        listener = layoutListener
    }

    fun detach() {
        listener?.let { view?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        listener = null
        view = null
    }
}
