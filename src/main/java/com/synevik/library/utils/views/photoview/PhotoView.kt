/*
 * Keeps the user's zoom in its own matrix, together with its scale factor. apply rebuilds the
 * image matrix from a fresh fit-centre matrix followed by that zoom. Pinch and double tap go
 * through zoomBy, which clamps the total scale to the range 1 to MAX_SCALE, and drags pan the
 * image only while it is zoomed. apply then shifts both matrices so that a dimension smaller than
 * the view is centred and a larger one leaves no gap at either edge. A new drawable resets the
 * zoom, and a size change reapplies it.
 */
package com.synevik.library.utils.views.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that fits its image and lets the user zoom it (pinch, double tap) up to 4x and
 * move it while zoomed. A single tap is a click.
 */
class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val zoom = Matrix()
    /**
     * Mirrors the scale held in the zoom matrix, where 1 means not zoomed.
     */
    private var scale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // At scale 2.5 the factor is 1/2.5, which returns to 1, and at scale 1 the factor 2
            // doubles the zoom. The factor is clamped in zoomBy.
            zoomBy(if (scale > 1f) 1f / scale else 2f, e.x, e.y)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // Returning false lets an unzoomed drag go unhandled.
            if (scale <= 1f) return false
            // The scroll distances point opposite to the finger movement, so they are negated.
            zoom.postTranslate(-dx, -dy)
            apply()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    private fun zoomBy(factor: Float, x: Float, y: Float) {
        // At scale 3 with factor 2 the target is clamped to 4, so the matrix is scaled by 4/3
        // about the focus point.
        val target = (scale * factor).coerceIn(1f, MAX_SCALE)
        zoom.postScale(target / scale, target / scale, x, y)
        scale = target
        apply()
    }

    /** Fits the image to the view, applies the zoom and keeps the image from leaving its edges. */
    private fun apply() {
        val d = drawable ?: return
        val w = width.toFloat()
        val h = height.toFloat()
        // Skips the work before layout (width 0) and for drawables without an intrinsic size.
        if (w == 0f || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val fit = Matrix().apply {
            setRectToRect(RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()), RectF(0f, 0f, w, h), Matrix.ScaleToFit.CENTER)
        }
        fit.postConcat(zoom)
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()).also { fit.mapRect(it) }
        // If the image is narrower than the view (view 1000, image 800, left 50), dx = 100 - 50 =
        // 50 centres it. If it is wider (left 100, right 2100), dx = -100 closes the gap at the
        // left, limited so the right edge stays at or past the view's edge.
        val dx = if (rect.width() <= w) (w - rect.width()) / 2 - rect.left else (-rect.left).coerceAtMost(0f).coerceAtLeast(w - rect.right)
        val dy = if (rect.height() <= h) (h - rect.height()) / 2 - rect.top else (-rect.top).coerceAtMost(0f).coerceAtLeast(h - rect.bottom)
        // The shift also goes into zoom, so the corrected position carries into the next gesture.
        zoom.postTranslate(dx, dy)
        fit.postTranslate(dx, dy)
        imageMatrix = fit
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While the image is unzoomed the parent may intercept touches, for example to scroll.
        parent?.requestDisallowInterceptTouchEvent(scale > 1f)
        return true
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        zoom.reset()
        scale = 1f
        apply()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        apply()
    }

    private companion object {
        const val MAX_SCALE = 4f
    }
}
