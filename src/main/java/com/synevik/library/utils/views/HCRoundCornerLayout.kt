package com.synevik.library.utils.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.synevik.library.utils.android.ResourceUtils

/**
 * A message bubble's frame: its content is clipped to a rectangle whose corners are each round
 * (16dp) or sharp, as updateCorners says.
 */
class HCRoundCornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val radius = ResourceUtils.dpToPx(context, 16f)
    private val sharp = ResourceUtils.dpToPx(context, 4f)
    private val radii = FloatArray(8) { radius }
    private val clip = Path()

    init {
        setWillNotDraw(false)
    }

    fun updateCorners(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        listOf(leftTop, rightTop, rightBottom, leftBottom).forEachIndexed { i, round ->
            radii[i * 2] = if (round) radius else sharp
            radii[i * 2 + 1] = radii[i * 2]
        }
        invalidate()
    }

    /** Clips the background and the children alike. */
    override fun draw(canvas: Canvas) {
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clip)
        super.draw(canvas)
        canvas.restoreToCount(save)
    }
}
