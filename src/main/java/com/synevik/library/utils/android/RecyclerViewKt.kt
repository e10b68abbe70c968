/*
 * Fades a companion view depending on where the list item at position 0 sits, and can turn off
 * item animations.
 */
package com.synevik.library.utils.android

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal fun RecyclerView.attachScrollToFade(viewToFade: View?, fadeEnabled: Boolean) {
    val view = viewToFade ?: return
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (fadeEnabled.not()) return
            // Requires a LinearLayoutManager; while item 0 is not laid out, the last fade state
            // stays.
            val layoutManager = this@attachScrollToFade.layoutManager as LinearLayoutManager
            val firstView = layoutManager.findViewByPosition(0)
            val bottom = firstView?.bottom ?: return
            // Gap divided by 26 dp: with a 40 px gap and 78 px for 26 dp, 0.51 exceeds 0.5, so the
            // view fades.
            val dpDiff = (
                    recyclerView.bottom - recyclerView.paddingBottom - bottom
                    ).toFloat() / (
                    ResourceUtils.dpToPx(view.context, 26)
                    )
            view.setFadeProgress(dpDiff > 0.5f)
        }

    })
}

/** Fades the view out while the newest message sits away from the list's bottom, back in otherwise. */
private fun View.setFadeProgress(faded: Boolean) {
    animate().alpha(if (faded) 0f else 1f).start()
}

internal fun RecyclerView.disableChangeAnimations() {
    // A null animator turns off add, remove, move and change animations alike.
    itemAnimator = null
}
