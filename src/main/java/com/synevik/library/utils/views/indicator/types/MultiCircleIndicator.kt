/*
 * Draws three circles on one center, each growing and fading out in turn. createAnimators gives
 * each circle its own scale animator and alpha animator, with start delays of 0, 200 and 400 ms.
 * Each update callback writes that circle's slot in scales or alphas and calls postInvalidate, and
 * draw reads all three slots each frame. The arrays, the delays and both 0..2 loops must keep the
 * same length.
 */
package com.synevik.library.utils.views.indicator.types

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

import com.synevik.library.utils.views.indicator.BaseIndicator

class MultiCircleIndicator(private val inset: Float) : BaseIndicator() {
    /**
     * A circle keeps these starting values until its delayed animators begin, so until then it is
     * drawn at full size and fully opaque.
     */
    private var scales = floatArrayOf(1.0f, 1.0f, 1.0f)
    private var alphas = intArrayOf(255, 255, 255)

    override fun createAnimators(): ArrayList<ValueAnimator> {
        val animators = ArrayList<ValueAnimator>()
        // Staggered start so the circles pulse one after another
        val delays = longArrayOf(0, 200, 400)

        for (index in 0..2) {
            var animator = ValueAnimator.ofFloat(0f, 1f)
            animator.interpolator = LinearInterpolator()
            animator.duration = 1000
            animator.repeatCount = Animation.INFINITE
            addUpdateListener(animator) { animation ->
                scales[index] = animation.animatedValue as Float
                postInvalidate()
            }
            // The delay applies only before the first cycle, so repeats keep the offset. At 600 ms
            // the scales are 0.6, 0.4 and 0.2, and the alphas are about 102, 153 and 204.
            animator.startDelay = delays[index]

            val alphaAnimation = ValueAnimator.ofInt(255, 0)
            alphaAnimation.interpolator = LinearInterpolator()
            alphaAnimation.duration = 1000
            alphaAnimation.repeatCount = Animation.INFINITE
            addUpdateListener(alphaAnimation) { animation ->
                alphas[index] = animation.animatedValue as Int
                postInvalidate()
            }
            alphaAnimation.startDelay = delays[index]

            animators.add(animator)
            animators.add(alphaAnimation)
        }

        return animators
    }

    override fun draw(canvas: Canvas, paint: Paint) {
        for (index in 0..2) {
            paint.alpha = alphas[index]
            // Save and restore stop each circle's scale from adding onto the next circle's scale.
            canvas.save()
            canvas.scale(scales[index], scales[index], getWidth() / 2f, getHeight() / 2f)
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2 - inset, paint)
            canvas.restore()
        }
    }
}
