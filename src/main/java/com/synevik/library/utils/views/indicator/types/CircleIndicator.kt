/*
 * Draws one filled circle in the middle of the indicator that grows from its center while fading
 * out, and repeats each second. createAnimators builds two linear animators that repeat without
 * end. Their update callbacks write the shared scale and alpha fields and call postInvalidate.
 * draw reads those fields each frame. Both animators last 1000 ms, so at 500 ms the circle is at
 * half size with alpha 127.
 */
package com.synevik.library.utils.views.indicator.types

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

import com.synevik.library.utils.views.indicator.BaseIndicator

open class CircleIndicator(private val inset: Float) : BaseIndicator() {
    private var scale = 1.0f
    private var alpha = 255

    fun setScale(scale: Float) {
        this.scale = scale
    }

    fun setAlpha(alpha: Int) {
        this.alpha = alpha
    }

    override fun createAnimators(): ArrayList<ValueAnimator> {
        val animators = ArrayList<ValueAnimator>()

        // Runs from 0 to 1, so each cycle starts with a point at the center and ends at full size.
        var scaleAnim = ValueAnimator.ofFloat(0f, 1f)
        scaleAnim.interpolator = LinearInterpolator()
        scaleAnim.duration = 1000
        scaleAnim.repeatCount = Animation.INFINITE
        addUpdateListener(scaleAnim) { animation ->
            setScale(animation.animatedValue as Float)
            postInvalidate()
        }

        val alphaAnim = ValueAnimator.ofInt(255, 0)
        alphaAnim.interpolator = LinearInterpolator()
        alphaAnim.duration = 1000
        alphaAnim.repeatCount = Animation.INFINITE
        addUpdateListener(alphaAnim) { animation ->
            setAlpha(animation.animatedValue as Int)
            postInvalidate()
        }

        animators.add(scaleAnim)
        animators.add(alphaAnim)
        return animators
    }

    protected fun getInset(): Float {
        return inset
    }

    /**
     * The canvas is scaled about the center, so the circle stays centered at every scale. At full
     * scale the radius is half the width minus inset.
     */
    override fun draw(canvas: Canvas, paint: Paint) {
        val inset = getInset()

        paint.alpha = alpha
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f)

        paint.alpha = alpha
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2 - inset, paint)
    }
}
