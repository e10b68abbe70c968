/*
 * Draws the same growing circle as its parent, but as a ring that fades in instead of out. It uses
 * an alpha animator that runs from 0 to 255. In draw, it switches the shared paint to stroke style
 * and then reuses the parent's scaling and drawing.
 */
package com.synevik.library.utils.views.indicator.types

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

class StrokeCircleIndicator(inset: Float) : CircleIndicator(inset) {
    override fun createAnimators(): ArrayList<ValueAnimator> {
        val animators = ArrayList<ValueAnimator>()

        val scaleAnim = ValueAnimator.ofFloat(0f, 1f)
        scaleAnim.interpolator = LinearInterpolator()
        scaleAnim.duration = 1000
        scaleAnim.repeatCount = Animation.INFINITE
        addUpdateListener(scaleAnim) { animation ->
            setScale(animation.animatedValue as Float)
            postInvalidate()
        }

        val alphaAnim = ValueAnimator.ofInt(0, 255)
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

    override fun draw(canvas: Canvas, paint: Paint) {
        // The stroke width equals inset and the radius is half the width minus inset, so the
        // stroke, which is centered on the path, stays inside the bounds. With width 100 and inset
        // 4, the radius is 46 and the ring spans 44 to 48.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = getInset()
        super.draw(canvas, paint)
    }
}
