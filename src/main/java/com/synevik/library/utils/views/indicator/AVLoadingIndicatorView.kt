/*
 * Hosts one BaseIndicator, chosen from the layout attributes, and draws it as a square centred
 * inside the padding. The indicator asks for frames through its onInvalidate callback, which posts
 * an invalidate on this view, and onDraw then draws it. show and hide switch visibility and start
 * or stop the indicator's animators at once, while smoothToShow and smoothToHide fade the alpha
 * around those calls. Detaching from the window stops the animators, and attaching restarts them
 * if the view is visible.
 */
package com.synevik.library.utils.views.indicator

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.synevik.library.R
import com.synevik.library.utils.views.indicator.types.CircleIndicator
import com.synevik.library.utils.views.indicator.types.MultiCircleIndicator
import com.synevik.library.utils.views.indicator.types.StrokeCircleIndicator

/**
 * Loading view that draws a BaseIndicator (attribute indicatorName: CircleIndicator,
 * StrokeCircleIndicator or MultiCircleIndicator, the default) in indicatorColor.
 */
class AVLoadingIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var indicator: BaseIndicator

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView, defStyleAttr, 0)
        // The indicator's inset is 2dp in pixels, so at density 3 it is 6px.
        val inset = resources.displayMetrics.density * 2
        // Any other name, including a missing attribute (null), falls through to
        // MultiCircleIndicator.
        indicator = when (a.getString(R.styleable.AVLoadingIndicatorView_indicatorName)) {
            "CircleIndicator" -> CircleIndicator(inset)
            "StrokeCircleIndicator" -> StrokeCircleIndicator(inset)
            else -> MultiCircleIndicator(inset)
        }
        // Without the attribute, the colour the indicator's paint already has (white) is kept.
        indicator.color = a.getColor(R.styleable.AVLoadingIndicatorView_indicatorColor, indicator.color)
        a.recycle()
        // Routes the indicator's redraw requests to this view.
        indicator.onInvalidate = { postInvalidate() }
    }

    fun setIndicatorColor(color: Int) {
        indicator.color = color
        postInvalidate()
    }

    fun show() {
        // Cancels any running view animation, and the next lines set alpha back to 1, so an
        // earlier animation cannot leave the view faded.
        animation?.cancel()
        clearAnimation()
        alpha = 1f
        visibility = VISIBLE
        indicator.start()
    }

    fun hide() {
        animation?.cancel()
        // Stops a running property fade, such as the one smoothToHide starts.
        animate().cancel()
        visibility = GONE
        indicator.stop()
    }

    fun smoothToShow() {
        if (visibility != VISIBLE) alpha = 0f
        show()
        animate().alpha(1f).setDuration(FADE_MS).start()
    }

    fun smoothToHide() {
        // When the fade ends, hide() sets the view to GONE and stops the animators.
        animate().alpha(0f).setDuration(FADE_MS).withEndAction { hide() }.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // With w=300, h=200 and 10px padding on each side, size is min(280, 180) = 180, left is 10
        // + (280 - 180) / 2 = 60 and top is 10.
        val size = minOf(w - paddingLeft - paddingRight, h - paddingTop - paddingBottom)
        val left = paddingLeft + (w - paddingLeft - paddingRight - size) / 2
        val top = paddingTop + (h - paddingTop - paddingBottom - size) / 2
        indicator.bounds.set(left, top, left + size, top + size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        indicator.draw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE) indicator.start()
    }

    override fun onDetachedFromWindow() {
        // Stops the animators before the view leaves the window.
        indicator.stop()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val FADE_MS = 200L
    }
}
