/*
 * Builds a rounded, outlined rating bar: a caps title on the left and a row of three icon frames
 * (sad, indifferent, happy) on the right. A SelectionTouchListener on the icon row enlarges the
 * icon under the finger as it moves. On release it stores the choice as a 1-based selectedIndex,
 * reports it through onRatingSelected and dims the other frames. setCheckedId restores a stored
 * choice through the same listener without calling the callback. selectedIndex is shared with the
 * listener, whose previousIndex turns it back into a 0-based child index.
 */
package com.synevik.library.utils.views.rating

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.synevik.library.R
import top.defaults.drawabletoolbox.DrawableBuilder
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.utils.android.ColorUtils
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.android.ViewUtils2

class RatingView(
    context: Context,
    theme: HCChatAreaTheme,
    private val onRatingSelected: (Int) -> Unit
) : LinearLayout(context) {

    private val touchListener =
        SelectionTouchListener()
    private var checked = false
    /**
     * Holds the icon row built in addContent, so setCheckedId can find the icon frames later.
     */
    private var container: View? = null

    private val backgroundColor =
        ResourceUtils.resolveColor(context, theme.additionalMessagesBackgroundColor)
    private val textColor = ColorUtils.getContrastColor(backgroundColor)

    /**
     * -1 means nothing is chosen; otherwise the value is 1 to 3 for the first to third icon.
     */
    var selectedIndex = -1
        private set
    /**
     * The sizes the create methods use are read only while the content is built from the init
     * block, so changing them afterwards does not resize existing views.
     */
    var iconSize = 34
    var iconContainerSize = 45
    var titleMarginHorizontal = 18
    var titleContainerMarginVertical = 10
    var buttonsContainerPaddingHorizontal = 4
    var buttonsContainerPaddingVertical = 10
    var mainContainerPaddingHorizontal = 10
    var mainContainerPaddingVertical = 10
    var marginHorizontal = 10
    var marginVertical = 10
    var cardRadius = 4

    init {
        setBackgroundColor(Color.TRANSPARENT)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        minimumHeight = ResourceUtils.dpToPx(context, 56)

        val strokeColor =
            ColorUtils.blendColor(ColorUtils.darkenColor(backgroundColor), 0.1f)

        val drawable = DrawableBuilder().apply {
            rectangle()
            cornerRadius(ResourceUtils.dpToPx(context, 26))
            solidColor(backgroundColor)
            strokeColor(strokeColor)
            strokeWidth(ResourceUtils.dpToPx(context, 1))
        }.build()

        background = drawable

        // Runs after the property initializers above, so the create methods see the default sizes.
        init()
    }

    private fun addContent() {
        container = createButtonsContainer()

        // The title is added before the icon row, which places it on the left.
        addView(createTitleView())
        addView(container)
    }

    private fun createTitleView(): TextView {
        val marginH = ResourceUtils.dpToPx(context, titleMarginHorizontal)
        val marginT = ResourceUtils.dpToPx(context, titleContainerMarginVertical)
        return AppCompatTextView(context).apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Weight 1 lets the title take the row width that the wrap-content icon row leaves
                // free.
                weight = 1f
                setMargins(marginH, marginT, marginH, marginT)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            typeface = ResourcesCompat.getFont(context,
                R.font.avenir_demi
            )
            isAllCaps = true
            setText(R.string.hc_rating_title_block)
            setTextColor(textColor)
        }
    }

    private fun init() {
        addContent()
    }

    /**
     * The id is 1-based like selectedIndex, so id 2 selects child 1, the indifferent icon. A null
     * id, or one with no matching child, changes nothing, and onRatingSelected is not called here.
     */
    fun setCheckedId(id: Int?) {
        if (id == null) {
            return
        }
        (container as? ViewGroup)?.let { parent ->
            val viewToExpand = ViewUtils2.getChildOrNull(parent, id - 1)
            if (viewToExpand != null) {
                selectedIndex = id
                touchListener.selectView(parent, viewToExpand)
            }
        }
    }

    private fun createButtonsContainer(): View {
        val linearLayout = LinearLayout(context).apply {
            layoutParams =
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER
                }
            orientation = HORIZONTAL
            val paddingH = ResourceUtils.dpToPx(context, buttonsContainerPaddingHorizontal)
            setPadding(paddingH, 0, paddingH, 0)
        }
        linearLayout.addView(createIconView(R.drawable.ic_hc_rating_sad))
        linearLayout.addView(createIconView(R.drawable.ic_hc_rating_indifferent))
        linearLayout.addView(createIconView(R.drawable.ic_hc_rating_happiness))
        // The listener sits on the row rather than on each icon, so event coordinates are relative
        // to the row and can be compared directly with the children's bounds.
        linearLayout.setOnTouchListener(touchListener)
        return linearLayout
    }

    /**
     * Wraps the icon in a fixed-width, full-height frame. The frame is what gets dimmed and
     * tracked as the selection, while its ImageView is what gets scaled.
     */
    private fun createIconView(res: Int): View {
        val size = ResourceUtils.dpToPx(context, iconSize)
        val innerLayoutSize = ResourceUtils.dpToPx(context, iconContainerSize)
        val imageView: ImageView = AppCompatImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                size, size, Gravity.CENTER
            )
            setImageResource(res)
        }
        val innerLayout = FrameLayout(context).apply {
            layoutParams = LayoutParams(
                innerLayoutSize,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        innerLayout.addView(imageView)
        return innerLayout
    }

    /**
     * Tracks the frame under the finger in selectedView, separately from the outer view's
     * committed selectedIndex.
     */
    private inner class SelectionTouchListener : OnTouchListener {
        private var selectedView: View? = null

        private val previousIndex: Int
            get() {
                return selectedIndex - 1
            }

        private fun scaleUp(view: View) {
            view.animate().scaleX(1.15f).scaleY(1.15f)
                .setDuration(220)
                .start()
        }

        /**
         * Used by setCheckedId: it enlarges the given frame's icon and dims every other frame,
         * without changing selectedView.
         */
        fun selectView(parent: ViewGroup, view: View?) {
            animateIcons(view, true)
            resetOtherIcons(parent, view)
        }

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            if (view !is ViewGroup) {
                return false
            }
            val parent = view
            val x = event.x
            val y = event.y
            when (event.action) {
                // The target is recomputed only when none is tracked or the finger has left it, so
                // moving within one icon does not restart its animation.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (selectedView == null || !hitTest(
                        selectedView,
                        x,
                        y
                    )
                ) {
                    // indexOfFirst gives -1 when the touch falls in padding or between frames.
                    // getChildAt(-1) then returns null, and nothing is enlarged.
                    val touchedIndex = view.children.indexOfFirst { currentChild ->
                        x >= currentChild.left
                                && x <= currentChild.right
                                && y >= currentChild.top
                                && y <= currentChild.bottom
                    }
                    // Shrinks the previously tracked icon unless it is the committed one. For
                    // example, with selectedIndex 2 (child 1), sliding off child 1 keeps it
                    // enlarged, while sliding off child 2 shrinks it.
                    if (view.indexOfChild(selectedView) != previousIndex) {
                        animateIcons(selectedView, false)
                    }
                    selectedView = view.getChildAt(touchedIndex)
                    animateIcons(selectedView, true)
                    // Returning true claims the gesture, so the later MOVE and UP events reach
                    // this listener.
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // This local 0-based index shadows the outer selectedIndex. It is -1 when the
                    // finger lifts with no frame tracked, and then nothing is committed.
                    val selectedIndex = view.indexOfChild(selectedView)
                    if (selectedIndex >= 0) {
                        // oldIndex is read before updateSelection overwrites selectedIndex. For
                        // example, tapping the third frame after a prior choice of 1 stores and
                        // reports 3, enlarges child 2 and shrinks child 0.
                        val oldIndex = previousIndex
                        updateSelection(selectedIndex)
                        onRatingSelected(this@RatingView.selectedIndex)
                        animateIcons(selectedView, true)
                        animateIcons(
                            ViewUtils2.getChildOrNull(view, oldIndex),
                            false
                        )
                        checked = true
                        resetOtherIcons(parent, selectedView)
                        selectedView?.performClick()
                    }
                    return false
                }
                MotionEvent.ACTION_CANCEL -> {
                    // With a committed choice, its icon is enlarged again; otherwise the tracked
                    // icon is shrunk and forgotten.
                    if (previousIndex >= 0) {
                        animateIcons(
                            ViewUtils2.getChildOrNull(view, previousIndex),
                            true
                        )
                    } else {
                        animateIcons(selectedView, false)
                        selectedView = null
                    }
                    return false
                }
            }
            return false
        }

        private fun updateSelection(index: Int) {
            selectedIndex = index + 1
        }

        /**
         * Selection is shown by alpha on the frames: the chosen frame is set to 1 at once, and
         * every other child animates to 0.5.
         */
        private fun resetOtherIcons(parent: ViewGroup, selectedView: View?) {
            selectedView?.alpha = 1f
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child != selectedView) {
                    fadeOut(child)
                }
            }
        }

        /**
         * Cancelling first stops a running scale-up before the scale-down starts.
         */
        private fun scaleDown(view: View) {
            view.animate().cancel()
            view.animate().scaleX(1.0f).scaleY(1.0f)
                .setDuration(220)
                .start()
        }

        /**
         * Takes an icon frame and scales its ImageView children, so the frame's own bounds stay
         * fixed for hit testing. A null or non-group view is ignored.
         */
        private fun animateIcons(container: View?, select: Boolean) {
            if (container !is ViewGroup) {
                return
            }
            val parent = container
            if (select) {
                for (child in parent.children) {
                    if (child is ImageView) {
                        scaleUp(child)
                    }
                }
            } else {
                for (child in parent.children) {
                    if (child is ImageView) {
                        scaleDown(child)
                    }
                }
            }
        }

        private fun fadeOut(view: View) {
            view.animate().alpha(0.5f)
                .setDuration(220)
                .start()
        }

        /**
         * Bounds are inclusive and in the row's coordinates, matching the child test in onTouch.
         */
        private fun hitTest(v: View?, x: Float, y: Float): Boolean {
            if (v == null) {
                return false
            }
            val left = v.left
            val right = v.right
            if (x < left || x > right) {
                return false
            }
            val top: Int = v.top
            val bottom: Int = v.bottom
            return y >= top && y <= bottom
        }
    }
}
