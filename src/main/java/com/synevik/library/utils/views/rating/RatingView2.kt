/*
 * Builds a rating card with three choices (poor, average, great) inside a transparent FrameLayout
 * and reports the chosen value through ratingAction. The whole view tree is built once from init:
 * a card holds a vertical content layout with a title above a row of three equal-width items, each
 * an icon in a fixed-size frame above a label. A TouchHandler on the row tracks the item under the
 * finger during down and move, highlighting it with the demi font, its rating colour and a raised
 * icon. On ACTION_UP it reports the item's position plus one, and ratingSelected then blocks any
 * later report.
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.synevik.library.R
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.utils.android.ColorUtils
import com.synevik.library.utils.android.ResourceUtils

/**
 * ratingAction gets 1, 2 or 3, at most once per instance, because ratingSelected is private and
 * only ever set to true.
 */
class RatingView2(
    context: Context,
    theme: HCChatAreaTheme,
    private val ratingAction: (Int) -> Unit
) : FrameLayout(context) {

    // colors
    private val backgroundColor = ResourceUtils.resolveColor(context, theme.additionalMessagesBackgroundColor)
    /**
     * Both text colours are derived from the card background; labels switch to a rating colour
     * while highlighted and return to itemTextColor afterwards.
     */
    private val titleTextColor = ColorUtils.getContrastColor(backgroundColor)
    private val itemTextColor = ColorUtils.getContrastColor(backgroundColor)
    /**
     * The order must match the order of items in the row, since the highlight picks a colour by
     * child index: 0 poor, 1 average, 2 great.
     */
    private val ratingColors = arrayOf(
        ResourceUtils.resolveColor(context, R.color.hc_color_rate_poor),
        ResourceUtils.resolveColor(context, R.color.hc_color_rate_average),
        ResourceUtils.resolveColor(context, R.color.hc_color_rate_grate)
    )
    // variables
    private var ratingSelected: Boolean = false
    /**
     * Read on every highlight, so unlike the dimensions it can be changed after construction; when
     * true, the pressed item gets a yellow background that is reset to transparent on release.
     */
    var debug = false
    // dimensions
    var iconSize = 70
    var iconContainerSize = 80
    var titleMarginHorizontal = 30
    var titleContainerMarginVertical = 10
    var buttonsContainerPaddingHorizontal = 10
    var buttonsContainerPaddingVertical = 10
    var mainContainerPaddingHorizontal = 10
    var mainContainerPaddingVertical = 10
    var marginHorizontal = 10
    var marginVertical = 10
    var cardRadius = 4

    init {
        setBackgroundColor(Color.TRANSPARENT)
        setupCard()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // MeasureSpec.getSize keeps only the size bits, so super.onMeasure receives the height
        // with mode UNSPECIFIED, and FrameLayout takes its height from the card rather than from
        // the parent's limit.
        super.onMeasure(widthMeasureSpec, MeasureSpec.getSize(heightMeasureSpec))
    }

    private fun createContentView(): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val paddingHorizontal = ResourceUtils.dpToPx(context, mainContainerPaddingHorizontal)
            val paddingVertical = ResourceUtils.dpToPx(context, mainContainerPaddingVertical)
            setPadding(
                paddingHorizontal,
                paddingVertical,
                paddingHorizontal,
                paddingVertical
            )
            // The title is added first so it sits above the buttons in the vertical layout.
            addView(createTitleView())
            addView(createRatingButtonsRow())
        }
    }

    private fun createTitleView(): TextView {
        val horizontal = ResourceUtils.dpToPx(context, titleMarginHorizontal)
        val vertical = ResourceUtils.dpToPx(context, titleContainerMarginVertical)
        return AppCompatTextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .apply {
                    setMargins(horizontal, vertical, horizontal, vertical)
                }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            typeface = ResourcesCompat.getFont(context, R.font.avenir_demi)
            setText(R.string.hc_rating_title)
            setTextColor(titleTextColor)
        }
    }

    private fun setupCard() {
        val card = CardView(context).apply {
            radius = ResourceUtils.dpToPx(context, cardRadius).toFloat()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .apply {
                    val horizontal = ResourceUtils.dpToPx(context, marginHorizontal)
                    val vertical = ResourceUtils.dpToPx(context, marginVertical)
                    setMargins(horizontal, vertical, horizontal, vertical)
                }
            setCardBackgroundColor(backgroundColor)
            addView(createContentView())
        }
        // The card is the only direct child, so the outer FrameLayout's transparent background
        // shows only in the card margins.
        addView(card)
    }

    private fun createRatingButtonsRow(): View {
        return LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            // This one params object is shared by all three items: width 0 with weight 1 splits
            // the row into equal thirds, and editing it for one item would change all of them.
            val params =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                    weight = 1f
                }
            val paddingHorizontal =
                ResourceUtils.dpToPx(context, buttonsContainerPaddingHorizontal)
            val paddingVertical = ResourceUtils.dpToPx(context, buttonsContainerPaddingVertical)
            // Top padding is 0 because the title's bottom margin already separates the row from
            // the title.
            setPadding(paddingHorizontal, 0, paddingHorizontal, paddingVertical)
            addView(createRatingItem(params, R.drawable.ic_hc_rating_sad, R.string.hc_chat_rating_values_poor))
            addView(createRatingItem(params, R.drawable.ic_hc_rating_indifferent, R.string.hc_chat_rating_values_average))
            addView(createRatingItem(params, R.drawable.ic_hc_rating_happiness, R.string.hc_chat_rating_values_great))
            // The listener sits on the row, so event coordinates are in the row's space, the same
            // space as each item's left, top, right and bottom.
            setOnTouchListener(TouchHandler())
        }
    }

    private fun createRatingItem(
        params: LinearLayout.LayoutParams,
        icon: Int,
        textId: Int
    ): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = params
            gravity = Gravity.CENTER_HORIZONTAL
            // This local shadows the iconSize property; below this line iconSize means the
            // converted value.
            val iconSize = ResourceUtils.dpToPx(context, iconSize)
            val containerSize = ResourceUtils.dpToPx(context, iconContainerSize)
            val imageView = AppCompatImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(iconSize, iconSize).apply {
                    // With the icon 70 tall in an 80 container and anchored to the bottom, there
                    // is 10 dp of room above it for the upward lift.
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                }
                setImageResource(icon)
            }
            val iconContainer = FrameLayout(context).apply {
                layoutParams = FrameLayout.LayoutParams(containerSize, containerSize)
                addView(imageView)
            }
            val textView = AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                typeface = ResourcesCompat.getFont(context, R.font.avenir_regular)
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                setText(textId)
                gravity = Gravity.CENTER
                setTextColor(itemTextColor)
            }
            // The label is added below the icon frame; the 6 dp top margin is then set on the
            // params the label holds after addView.
            addView(iconContainer)
            addView(textView)
            (textView.layoutParams as MarginLayoutParams).setMargins(
                0,
                ResourceUtils.dpToPx(context, 6),
                0,
                0
            )
        }
    }

    private inner class TouchHandler : OnTouchListener {

        private var pressedView: View? = null

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val parent = v as? ViewGroup ?: return false
            val touchX = event.x
            val touchY = event.y
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // While the finger stays inside the item already highlighted, nothing is
                    // redrawn and the event is left unconsumed.
                    val pressed = containsPoint(pressedView, touchX, touchY)
                    if (pressedView != null && pressed) return false
                    // The ranges are inclusive, so a point on the shared edge of two items picks
                    // the left one. A point in the row padding gives -1.
                    val pressedIndex = parent.children.indexOfFirst { child ->
                        touchX in child.left.toFloat()..child.right.toFloat()
                                && touchY in child.top.toFloat()..child.bottom.toFloat()
                    }
                    // The index is used only when highlighting, so passing the new index while
                    // un-highlighting the old item is harmless.
                    setItemHighlighted(pressedView, false, pressedIndex)
                    // getChildAt returns null for -1, so a finger in the padding clears the
                    // highlight and leaves nothing pressed.
                    pressedView = parent.getChildAt(pressedIndex)
                    setItemHighlighted(pressedView, true, pressedIndex)
                    // Consuming ACTION_DOWN makes the row receive the rest of the gesture,
                    // including the ACTION_UP that reports the rating.
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // If no item is pressed, indexOfChild gives a negative index and no rating is
                    // sent.
                    val index = parent.indexOfChild(pressedView)
                    when {
                        index >= 0 -> when {
                            // ACTION_CANCEL and any release after the first rating only clear the
                            // highlight.
                            !ratingSelected && event.action == MotionEvent.ACTION_UP -> {
                                // The rating is the child position plus one, so the row order of
                                // the items fixes the meaning: 1 poor, 2 average, 3 great. It
                                // fires only on ACTION_UP while an item is still pressed.
                                ratingAction(index + 1)
                                ratingSelected = true
                            }
                        }
                    }
                    setItemHighlighted(pressedView, false, -1)
                    pressedView = null
                    // Inside this inner class, performClick resolves to the enclosing RatingView2,
                    // because OnTouchListener has no such method.
                    performClick()
                    return false
                }
            }
            return false
        }

        private fun containsPoint(view: View?, pointX: Float, pointY: Float): Boolean {
            return when {
                // A null view means no item is pressed, so callers fall through to a fresh hit
                // test.
                view == null -> false
                else -> pointX in view.left.toFloat()..view.right.toFloat()
                        && pointY in view.top.toFloat()..view.bottom.toFloat()
            }
        }

        private fun setItemHighlighted(view: View?, highlighted: Boolean, index: Int) {
            // Only item containers are handled; a null or a non-group view leaves the items
            // unchanged.
            val viewGroup = view as? ViewGroup ?: return
            when {
                highlighted -> {
                    when {
                        debug -> viewGroup.setBackgroundColor(Color.parseColor("#fffff000"))
                    }
                    viewGroup.children.forEach { ch ->
                        when (ch) {
                            is TextView -> {
                                ch.typeface = ResourcesCompat.getFont(viewGroup.context, R.font.avenir_demi)
                                // For example, index 1 gives the average colour. An out-of-range
                                // index such as -1 gives null, and the label keeps its current
                                // colour.
                                when (val color = ratingColors.getOrNull(index)) {
                                    null -> Unit
                                    else -> ch.setTextColor(color)
                                }
                            }
                        }
                        when (ch) {
                            is ViewGroup -> {
                                when {
                                    ch.childCount > 0 -> {
                                        // Child 0 of the icon frame is the image. It rises 15
                                        // pixels over 300 ms, a raw pixel value not converted from
                                        // dp.
                                        ch.getChildAt(0)
                                            .animate()
                                            .translationY(-15f)
                                            .setDuration(300)
                                            .start()
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    when {
                        debug -> viewGroup.setBackgroundColor(Color.TRANSPARENT)
                    }
                    viewGroup.children.forEach { ch ->
                        when (ch) {
                            is TextView -> {
                                ch.typeface = ResourcesCompat.getFont(viewGroup.context, R.font.avenir_regular)
                                // This restores the same contrast colour used when the item was
                                // built, undoing any rating colour.
                                ch.setTextColor(itemTextColor)
                            }
                        }
                        when (ch) {
                            is ViewGroup -> {
                                when {
                                    ch.childCount > 0 -> {
                                        ch.getChildAt(0)
                                            .apply {
                                                // A lift still running is cancelled first so the
                                                // image animates back to 0 from wherever it has
                                                // reached.
                                                animate().cancel()
                                                animate().translationY(0f).setDuration(300)
                                                    .start()
                                            }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
