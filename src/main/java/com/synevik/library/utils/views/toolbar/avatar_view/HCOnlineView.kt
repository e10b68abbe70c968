/*
 * Draws a round status badge as three concentric filled circles (an outer fill ring, a border ring
 * and a status dot) centered in the largest square that fits the canvas. Every onDraw first calls
 * updateLayout, which derives the size, centering offsets and dot radius from the canvas and then
 * clamps the border width. The view starts GONE. setOnline stores a flag, and toggle turns that
 * flag into a 200 ms scale-in (animateShow) or scale-out (animateHide). The shared `hiding` field
 * lets a show interrupt a hide that is still running. SavedState carries four ints through the
 * parcel in a fixed order.
 */
package com.synevik.library.utils.views.toolbar.avatar_view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.synevik.library.R
import com.synevik.library.utils.android.getPx
import kotlin.math.min

class HCOnlineView : View {

    /**
     * Smaller of the canvas width and height, recomputed on each draw. A value of 0 makes onDraw
     * skip painting.
     */
    private var viewSize = 0
    /**
     * Radius of the status dot: (viewSize - 2*borderWidth - 2*outlineWidth) / 2. For example,
     * viewSize 30, border 3 and outline 2 give (30-6-4)/2 = 10.
     */
    private var innerRadius = 0

    /**
     * Shift that centers the square in a non-square canvas. For example, a 40x30 canvas gives
     * offsetX 5 and offsetY 0.
     */
    private var offsetX = 0
    private var offsetY = 0

    /**
     * Last value passed to setOnline. It is read only by toggle.
     */
    private var online = false
    /**
     * True from the start of animateHide until its end callback. During that time visibility is
     * still VISIBLE, so animateShow uses this flag to tell a running hide apart from a view that
     * is already shown.
     */
    private var hiding = false

    private var fillColor = Color.parseColor("#ffffff")
    private var borderColor = Color.parseColor("#ffffff")
    private var statusColor = Color.parseColor("#5ad782")

    private val fillPaint = Paint()
    private val borderPaint = Paint()
    private val statusPaint = Paint()

    /**
     * Property initializers run before any constructor body, so these defaults exist before
     * initAttributes uses them as attribute fallbacks. They are also the values that save and
     * restore pass through SavedState.
     */
    private var defaultBorderColor = ContextCompat.getColor(context, R.color.hc_color_white)
    private var defaultStatusColor = Color.parseColor("#5ad782")
    private var defaultBorderWidth = context.getPx(R.dimen.hc_default_border_width)
    private var defaultOutlineWidth = context.getPx(R.dimen.hc_default_outline_width)

    /**
     * Set from the XML attribute, from setBorderWidth, or lowered by clampBorderWidth during a
     * draw.
     */
    private var borderWidth = defaultBorderWidth
    private var outlineWidth = defaultOutlineWidth

    /**
     * Every constructor ends in initAttributes, which also sets visibility to GONE, so the view
     * always starts hidden.
     */
    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    /**
     * With showWithAnimation false, only the flag changes and visibility is left as it is. A later
     * call to toggle applies the flag.
     */
    @Synchronized
    fun setOnline(isOnline: Boolean, showWithAnimation: Boolean) {
        this.online = isOnline

        if (showWithAnimation) toggle()
    }

    fun setColors(@ColorInt borderColor: Int, @ColorInt fillColor: Int, @ColorInt statusColor: Int) {
        this.borderColor = borderColor
        this.fillColor = fillColor
        this.statusColor = statusColor

        // The stored colors are copied into the paints at the start of onDraw, so a redraw request
        // is enough.
        invalidate()
    }

    fun setColorResources(
        @ColorRes borderColorRes: Int,
        @ColorRes fillColorRes: Int,
        @ColorRes statusColorRes: Int
    ) {
        val borderColor = ContextCompat.getColor(context, borderColorRes)
        val fillColor = ContextCompat.getColor(context, fillColorRes)
        val statusColor = ContextCompat.getColor(context, statusColorRes)

        setColors(borderColor, fillColor, statusColor)
    }

    fun toggle() {
        if (online) animateShow()
        else animateHide()
    }

    fun animateShow() {
        // Returns early if already visible and not hiding, so a repeated show does not reset the
        // scale and restart the grow animation.
        if (visibility == View.VISIBLE && !hiding) return
        // Stops a hide that is still running. hiding and visibility are set only after the cancel,
        // so they describe the show that follows.
        animate().cancel()
        hiding = false
        visibility = View.VISIBLE

        // Starting the scale at 0 makes the grow begin from nothing, around the view's pivot.
        scaleX = 0f
        scaleY = 0f

        animate()
            .scaleY(1f)
            .scaleX(1f)
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    visibility = View.VISIBLE
                }
            })
            .start()
    }

    fun animateHide() {
        // A view that is already GONE is left alone. A repeated call during a hide starts a new
        // shrink from the current scale.
        if (visibility == View.GONE) return
        hiding = true
        animate()
            .scaleY(0f)
            .scaleX(0f)
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // hiding is cleared before the view becomes GONE, so a later animateShow sees
                    // a settled hidden view.
                    hiding = false
                    visibility = View.GONE
                }
            })
            .start()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    fun getBorderWidth(): Int {
        return borderWidth
    }

    fun getOutlineWidth(): Int {
        return outlineWidth
    }

    override fun onDraw(canvas: Canvas) {
        // The layout is rebuilt from the canvas on every draw rather than at measure time.
        updateLayout(canvas)

        // if the view's width or height equals 0, don't draw anything
        if (viewSize == 0) return

        // Set the paints' colors.
        borderPaint.color = borderColor
        fillPaint.color = fillColor
        statusPaint.color = statusColor

        // After this shift, every circle is drawn inside the square whose corner is at (0,0).
        canvas.translate(offsetX.toFloat(), offsetY.toFloat())

        // With innerRadius 10, border 3 and outline 2, outerMeasurement is 13 and outline is 15.
        // All three circles are centered at (15,15). Each later circle paints over the earlier
        // one, which leaves a 2 px fill ring and a 3 px border ring around the dot.
        val outerMeasurement = innerRadius + borderWidth
        val outline = outerMeasurement + outlineWidth
        // Draw the outline
        canvas.drawCircle(outline.toFloat(), outline.toFloat(), outline.toFloat(), fillPaint)
        // Draw the inline
        canvas.drawCircle(
            outline.toFloat(),
            outline.toFloat(),
            outerMeasurement.toFloat(),
            borderPaint
        )
        // Draw the activity status
        canvas.drawCircle(outline.toFloat(), outline.toFloat(), innerRadius.toFloat(), statusPaint)
    }

    /**
     * The cast throws if the state is not a SavedState. Only the default fields are restored;
     * borderWidth, outlineWidth and the current colors keep their values.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        defaultBorderColor = savedState.getBorderColor()
        defaultStatusColor = savedState.getStatusColor()
        defaultBorderWidth = savedState.getBorderWidth2()
        defaultOutlineWidth = savedState.getOutlineWidth2()

        invalidate()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return SavedState(superState).apply {
            setBorderColor(defaultBorderColor)
            setStatusColor(defaultStatusColor)
            setBorderWidth2(defaultBorderWidth)
            setOutlineWidth2(defaultOutlineWidth)
        }
    }

    /**
     * This does not redraw the view. The new width is used at the next draw and can be cut to
     * viewSize/3 there.
     */
    fun setBorderWidth(borderWidth: Int) {
        this.borderWidth = borderWidth
    }

    fun setOutlineWidth(outlineWidth: Int) {
        this.outlineWidth = outlineWidth
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        visibility = GONE
        // init layout values from attributes
        attrs?.let {
            val typedArray =
                context.theme.obtainStyledAttributes(attrs, R.styleable.HCOnlineView, 0, 0)

            try {
                readAttributes(typedArray)
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                typedArray.recycle()
            }
        }


        // Paint customization
        borderPaint.isAntiAlias = true
        borderPaint.style = Paint.Style.FILL
        borderPaint.color = borderColor

        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = borderColor

        statusPaint.isAntiAlias = true
        statusPaint.style = Paint.Style.FILL
        statusPaint.color = statusColor
    }

    /**
     * The cap is a third of the square. For example, viewSize 30 gives 10, so a border width of 12
     * becomes 10. The reduced value is kept in the field for later draws.
     */
    private fun clampBorderWidth() {
        val maxBorderWidth = viewSize / 3
        if (maxBorderWidth < borderWidth) {
            borderWidth = maxBorderWidth
        }
    }

    /**
     * Only the border color and the two widths come from XML. The fill and status colors keep
     * their initializers unless setColors is called.
     */
    private fun readAttributes(typedArray: TypedArray) {
        // Border color
        borderColor =
            typedArray.getColor(R.styleable.HCOnlineView_hc_av_border_color, defaultBorderColor)

        // Border width
        borderWidth = typedArray.getDimensionPixelSize(
            R.styleable.HCOnlineView_hc_av_border_width,
            defaultBorderWidth
        )

        outlineWidth = typedArray.getDimensionPixelSize(
            R.styleable.HCOnlineView_hc_av_outline_width,
            defaultOutlineWidth
        )
    }

    private fun updateLayout(canvas: Canvas) {
        val height = canvas.height;
        val width = canvas.width;
        val min = min(width, height)

        // the current view's size
        viewSize = min

        // Integer division rounds down, so an odd difference leaves one extra pixel on the right
        // or bottom.
        offsetX = (width - min) / 2
        offsetY = (height - min) / 2

        // the radius of the inner circle (border and outline excluded)
        innerRadius = (viewSize - 2 * borderWidth - 2 * outlineWidth) / 2

        // the rect that covers the whole view
        val innerRect = Rect(0, 0, viewSize, viewSize)

        clampBorderWidth()
    }

    /**
     * Holds four ints. writeToParcel writes them after the superclass state, and the Parcel
     * constructor reads them back in the same order. A null parcel leaves all four at 0.
     */
    class SavedState : View.BaseSavedState {

        private var borderColor: Int = 0
        private var statusColor: Int = 0
        private var borderWidth: Int = 0
        private var outlineWidth: Int = 0

        constructor(superState: Parcelable?) : super(superState)

        constructor(parcel: Parcel?) : super(parcel) {
            parcel?.apply {
                borderColor = readInt()
                statusColor = readInt()
                borderWidth = readInt()
                outlineWidth = readInt()
            }
        }

        fun getBorderColor() = borderColor
        fun getBorderWidth2() = borderWidth
        fun getStatusColor() = statusColor
        fun getOutlineWidth2() = outlineWidth

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(borderColor)
            out.writeInt(statusColor)
            out.writeInt(borderWidth)
            out.writeInt(outlineWidth)
        }

        fun setBorderColor(color: Int) {
            this.borderColor = color
        }

        fun setBorderWidth2(width: Int) {
            this.borderWidth = width
        }

        fun setStatusColor(color: Int) {
            this.statusColor = color
        }

        fun setOutlineWidth2(width: Int) {
            this.outlineWidth = width
        }

        /**
         * Android rebuilds SavedState from a parcel through the CREATOR field, which this named
         * companion object provides.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {

            override fun createFromParcel(source: Parcel): SavedState {
                return SavedState(source)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
