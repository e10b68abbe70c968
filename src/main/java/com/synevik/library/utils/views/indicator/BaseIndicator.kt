package com.synevik.library.utils.views.indicator

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

/**
 * An animated figure: subclasses give their animators and draw one frame with the shared paint.
 * AVLoadingIndicatorView hosts it, sets its bounds and redraws when it asks.
 */
abstract class BaseIndicator {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = Color.WHITE }
    private var animators: ArrayList<ValueAnimator>? = null
    private val listeners = HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener>()
    internal val bounds = Rect()
    internal var onInvalidate: (() -> Unit)? = null

    var color: Int
        get() = paint.color
        set(value) { paint.color = value }

    abstract fun createAnimators(): ArrayList<ValueAnimator>

    abstract fun draw(canvas: Canvas, paint: Paint)

    /** Kept until start(), which attaches it, so a stopped indicator gets no frames. */
    fun addUpdateListener(animator: ValueAnimator, listener: ValueAnimator.AnimatorUpdateListener) {
        listeners[animator] = listener
    }

    fun getWidth(): Int = bounds.width()

    fun getHeight(): Int = bounds.height()

    fun postInvalidate() {
        onInvalidate?.invoke()
    }

    fun draw(canvas: Canvas) {
        val save = canvas.save()
        // Subclasses draw relative to the top-left of bounds; getWidth and getHeight give the
        // size.
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        draw(canvas, paint)
        // restoreToCount also undoes any saves the subclass left unbalanced.
        canvas.restoreToCount(save)
    }

    fun start() {
        // Animators are created once, on the first start, and reused after every stop.
        val list = animators ?: createAnimators().also { animators = it }
        // A running indicator returns here, so its update listeners are not added a second time.
        if (list.any { it.isStarted }) return
        list.forEach { animator ->
            listeners[animator]?.let { animator.addUpdateListener(it) }
            animator.start()
        }
        postInvalidate()
    }

    fun stop() {
        // Removing the listeners means a stopped indicator gets no frames; start() adds them
        // again. end() jumps each animator to its final value.
        animators?.forEach { it.removeAllUpdateListeners(); it.end() }
    }
}
