/*
 * A scroll-down button with a number badge that slides in and out along its own height. show and
 * hide check the current visibility and the animating flag, then run a 175 ms translationY
 * animation. _visible changes only when that animation ends. attachScrollListener connects a
 * RecyclerView's scrolling to setShown through FabScrollListener. The view starts out GONE after
 * it inflates its layout.
 */
package com.synevik.library.utils.views.fab_down

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.android.ViewUtils2
import top.defaults.drawabletoolbox.DrawableBuilder

class FabDownView : LinearLayout {

    private var number: Int = 0

    /**
     * Set only in the animation end callbacks, so it lags behind visibility: show sets VISIBLE at
     * once, but this becomes true about 175 ms later.
     */
    var _visible: Boolean = false

    /**
     * Set when an animator starts and cleared when it ends or is cancelled. While it is true, show
     * and hide return early, so a hide requested during a show is dropped, not queued.
     */
    private var animating: Boolean = false

    /**
     * Looked up by id on every access instead of being cached.
     */
    private val fab_button get() = findViewById<ImageView>(R.id.fab_button)

    private val fab_batch get() = findViewById<TextView>(R.id.fab_batch)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        // Inflates the layout with this view as its parent, so the id lookups above find the
        // children.
        LinearLayout.inflate(context, R.layout.layout_fab_down, this)
        visibility = View.GONE
    }

    fun setNumber(number: Int) {
        this.number = number
        // The badge is hidden when the number is zero or negative, but its text is still updated.
        ViewUtils2.setVisible(fab_batch, this.number > 0)
        fab_batch.text = number.toString()
    }

    fun setIconColor(@ColorInt color: Int) {
        fab_button.setColorFilter(color)
    }

    /**
     * Clicks are routed to the inner button, so the listener fires for taps on fab_button rather
     * than on the whole layout.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        fab_button.setOnClickListener(l)
    }

    fun setShown(visible: Boolean) {
        if (visible) {
            show()
        } else {
            hide()
        }
    }

    fun attachScrollListener(
        recyclerView: RecyclerView,
        callback: (() -> Unit)? = null
    ) {
        // 100 dp converted to pixels; on a density-3 screen, scrolling must add up to 300 px
        // before the button toggles.
        val scrollDistanceThreshold = ResourceUtils.dpToPx(context, 100f)
        recyclerView.addOnScrollListener(
            FabScrollListener(
                scrollDistanceThreshold,
                this::setShown
            )
        )
    }

    fun styleFabButton(
        @ColorInt fillColor: Int,
        @ColorInt strokeColor: Int
    ) {
        // Replaces the button background with an oval that has a 2 dp stroke and a ripple tinted
        // with the stroke colour.
        fab_button.background = DrawableBuilder().apply {
            oval()
            solidColor(fillColor)
            strokeColor(strokeColor)
            ripple(true)
            rippleColor(strokeColor)
            strokeWidth(ResourceUtils.dpToPx(context, 2))
        }.build()
    }

    fun show() {
        // A call while the view is already VISIBLE does nothing, even when a hide animation is
        // still moving it down.
        if (visibility == VISIBLE) return
        if (animating) return
        // The view is made visible before animating so the slide-in can be drawn, starting one
        // full height below its resting place.
        visibility = VISIBLE
        animateShow(this) {
            _visible = true
        }
    }

    private fun animateShow(
        view: View,
        callback: (() -> Unit)? = null
    ) {
        animate(view, view.height.toFloat(), 0f, callback)
    }

    private fun animateHide(
        view: View,
        callback: (() -> Unit)? = null
    ) {
        animate(view, 0f, view.height.toFloat(), callback)
    }

    /**
     * The callback runs on end before animating is cleared. On cancel, only the flag is cleared
     * and the callback is skipped.
     */
    private fun animate(
        view: View,
        startY: Float,
        endY: Float,
        callback: (() -> Unit)? = null
    ) {
        val animator = ObjectAnimator.ofFloat(view, "translationY", startY, endY).apply {
            duration = 175
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                    animating = false
                }

                override fun onAnimationEnd(animation: Animator?) {
                    callback?.invoke()
                    animating = false
                }

                override fun onAnimationStart(animation: Animator?) {
                    animating = true
                }
            })
        }
        animator.start()
    }

    fun hide() {
        if (visibility != VISIBLE) return
        if (animating) return
        // GONE is set only after the slide-out finishes. If the animation is cancelled, the view
        // stays VISIBLE and offset, and _visible keeps its old value.
        animateHide(this) {
            visibility = GONE
            _visible = false
        }
    }
}
