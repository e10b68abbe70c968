/*
 * Coil view target that shows each drawable in an ImageView after resizing the view to a fixed
 * maximum width, with a height scaled from the drawable's size. Every Coil callback goes through
 * applyDrawable. The lifecycle onStart and onStop flip isRunning, so animated drawables play only
 * while the owner is started.
 */
package com.synevik.library.utils.image.coil.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import coil.target.PoolableViewTarget

import com.synevik.library.R
import com.synevik.library.utils.android.getPx
import com.synevik.library.utils.android.scaleDimension

import coil.clear
import coil.drawable.CrossfadeDrawable
import coil.transition.TransitionTarget

class ResizeTarget(
    private val imageView: ImageView
) : PoolableViewTarget<ImageView>, TransitionTarget, DefaultLifecycleObserver {

    /**
     * Holds the lifecycle state. It is set by onStart(owner) and onStop and read by
     * updateAnimation.
     */
    private var isRunning = false

    private fun updateAnimation() {
        val drawable = view.drawable
        if (drawable is Animatable) {
            if (isRunning) {
                drawable.start()
            } else {
                drawable.stop()
            }
        }
    }

    override val view: ImageView
        get() = imageView

    override val drawable: Drawable?
        get() = view.drawable

    override fun onClear() {
        applyDrawable(null)
    }

    /**
     * clear cancels any pending Coil request for the view before the image is removed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        view.clear()
        applyDrawable(null)
    }

    override fun onError(drawable: Drawable?) {
        applyDrawable(drawable)
    }

    override fun onStart(drawable: Drawable?) {
        applyDrawable(drawable)
    }

    override fun onStop(owner: LifecycleOwner) {
        isRunning = false
        updateAnimation()
    }

    override fun onSuccess(result: Drawable) {
        applyDrawable(result)
    }

    /**
     * A null drawable skips the resizing, so the view keeps its last layout size while the image
     * is cleared.
     */
    private fun applyDrawable(drawable: Drawable?) {
        drawable?.let {
            val context = view.context
            val maxWidth = context.getPx(R.dimen.hc_max_message_elements_wight)
            val (sourceWidth, sourceHeight) = when (it) {
                is CrossfadeDrawable -> {
                    it.intrinsicWidth.toFloat() to it.intrinsicHeight
                }
                is BitmapDrawable -> {
                    it.intrinsicWidth.toFloat() to it.intrinsicHeight
                }
                is ColorDrawable -> {
                    // ColorDrawable reports -1 as its intrinsic size, so its bounds are used
                    // instead.
                    it.bounds.right.toFloat() to it.bounds.bottom
                }
                else -> {
                    it.intrinsicWidth.toFloat() to  it.intrinsicHeight
                }
            }
            val height = scaleDimension(sourceWidth, sourceHeight.toFloat(), maxWidth)
            val params = view.layoutParams
            params?.apply {
                this.height = height
                width = maxWidth
            }
            view.layoutParams = params
        }

        // The outgoing drawable is stopped before it is replaced so it does not keep animating.
        // updateAnimation then starts the new drawable only if isRunning is true.
        val animatable = view.drawable as? Animatable
            animatable?.stop()

        view.setImageDrawable(drawable)
        updateAnimation()
    }

    override fun onStart(owner: LifecycleOwner) {
        isRunning = true
        updateAnimation()
    }
}
