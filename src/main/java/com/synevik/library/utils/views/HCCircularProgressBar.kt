package com.synevik.library.utils.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.synevik.library.utils.android.ResourceUtils

/** A ring that fills clockwise from the top with the progress, 0 to 100 (percent). */
class HCCircularProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var progress = 0f
    private val stroke = ResourceUtils.dpToPx(context, 3f)
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = Color.argb(60, 255, 255, 255)
    }
    private val arc = Paint(track).apply { color = Color.WHITE; strokeCap = Paint.Cap.ROUND }
    private val bounds = RectF()

    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height) - stroke
        bounds.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        canvas.drawOval(bounds, track)
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, false, arc)
    }
}
