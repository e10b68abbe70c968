/*
 * Lays out one chat message as a vertical stack with one child view per message block, and limits
 * its own width. setParts turns each block into an image, code or text child and passes it the
 * colors, sizes, typeface and listener held here. Those values come from XML attributes in init,
 * from setTheme, and from setSide and setOnlyEmoji. Call setSide before setTheme, and call
 * setTheme and setOnlyEmoji before setParts, because each value is read when the later call runs.
 * onMeasure narrows the width spec to a fraction of maxWidth or of the display width.
 */
package com.synevik.library.utils.views.messages

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Point
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat

import com.synevik.library.R
import com.synevik.library.chat.menu.MessageBlock
import com.synevik.library.core.options.design.HCChatAreaTheme
import linkmenu.android.library.preview.data.model.LinkPreview

import kotlin.math.roundToInt

class HCMessageView : LinearLayout {

    /**
     * A value of zero or less means no explicit limit, and resolveMaxWidth then uses the display
     * width instead. The setter requests a new layout, so the change applies at the next measure.
     */
    var maxWidth = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * Applies to an explicit maxWidth too, so a maxWidth of 900 gives a cap of 600.
     */
    var maxWidthPercent: Float = 2 / 3f
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * With w of 0 on a display 1080 pixels wide, the result is 1080 × 2/3 = 720.
     */
    private fun resolveMaxWidth(w: Int): Int {
        val point = Point()

        var onptimumWidth = w

        if (onptimumWidth <= 0) {
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
            onptimumWidth = point.x
        }

        return (onptimumWidth * maxWidthPercent).roundToInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = resolveMaxWidth(maxWidth)
        val specWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Can only narrow the width. An AT_MOST spec of 1000 with a cap of 720 becomes AT_MOST
        // 720, keeping its mode, while a spec of 600 passes through unchanged.
        val clampMaxWidth = maxWidth > 0 && specWidth > maxWidth

        val finalWidthMeasureSpec = if (clampMaxWidth) {
            MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec))
        } else {
            widthMeasureSpec
        }
        super.onMeasure(finalWidthMeasureSpec, heightMeasureSpec)
    }

    /**
     * All four constructors set vertical orientation and full-width, wrap-height params before
     * init, so children stack from top to bottom.
     */
    constructor(context: Context?) : super(context) {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        layoutParams = params

        init(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        layoutParams = params

        init(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        layoutParams = params

        init(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        layoutParams = params

        init(context, attrs)
    }

    /**
     * Passed unchanged to each child that setParts creates. onLinkClick gives the receiver a
     * callback that takes a LinkPreview.
     */
    interface TextListener {
        fun onMessageClick(content: LinkPreview)
        fun onImageClick(url: String)
        fun onImageLongClick()
        fun onCodeClick(code: String)
        fun onQuoteClick(quote: String)
        fun onEmailClick(email: String)
        fun onLinkClick(url: String, useBottomView: (LinkPreview) -> Unit)
    }

    private var defaultTextSize = 0
    private var defaultEmojiSize = 0

    private var textSize = 0f
    private var emojiTextSize = 0f
    var typeface: Typeface? = null
    /**
     * true selects the outcoming colors in setTheme, and false selects the incoming ones.
     */
    private var side = true

    var colorText = R.color.hc_color_white
    var linkColor = R.color.hc_color_white
    var codeColor = R.color.hc_color_white
    var codeBgColor = R.color.hc_color_white
    var quoteBlockColor = R.color.hc_color_white

    /**
     * When true, setParts gives text children emojiTextSize instead of textSize, and all padding
     * is removed.
     */
    private var onlyEmoji = false
    var textListener: TextListener? = null

    fun setSide(side: Boolean) {
        this.side = side
    }

    fun setOnlyEmoji(onlyEmoji: Boolean) {
        this.onlyEmoji = onlyEmoji
        setPadding(onlyEmoji)
    }

    /**
     * Only readAttributes fills in the text sizes. Without attrs, as with the one-argument
     * constructor, textSize and emojiTextSize stay 0f.
     */
    private fun init(context: Context?, attrs: AttributeSet?) {
        if (context != null) {
            defaultTextSize = resources.getDimensionPixelSize(R.dimen.hc_messages_text_size)
            defaultEmojiSize = resources.getDimensionPixelSize(R.dimen.hc_emoji_text_size)

            attrs?.let {
                val array = context.theme.obtainStyledAttributes(attrs, R.styleable.HCMessageView, 0, 0)

                try {
                    readAttributes(array)
                } finally {
                    // Recycled in finally, so the styled attributes are released even if reading
                    // one of them throws.
                    array.recycle()
                }
            }
        }
    }

    private fun readAttributes(array: TypedArray) {
        textSize = array.getDimensionPixelSize(
            R.styleable.HCMessageView_android_textSize,
            defaultTextSize
        ).toFloat()
        emojiTextSize = array.getDimensionPixelSize(
            R.styleable.HCMessageView_hc_emojiTextSize,
            defaultEmojiSize
        ).toFloat()

        val typefaceResId = array.getResourceId(R.styleable.HCMessageView_android_fontFamily, 0)
        // A resource id of 0 means no font was set, so typeface keeps its current value.
        if (typefaceResId != 0) {
            typeface = ResourcesCompat.getFont(context, typefaceResId)
        }
    }

    private fun setPadding(value: Boolean) {
        // Emoji-only messages get no padding. Otherwise the top gets the small space and the other
        // three sides get the large one.
        if (value) {
            setPadding(0, 0, 0, 0)
        } else {
            setPadding(
                resources.getDimensionPixelSize(R.dimen.hc_large_text_space),
                resources.getDimensionPixelSize(R.dimen.hc_small_text_space),
                resources.getDimensionPixelSize(R.dimen.hc_large_text_space),
                resources.getDimensionPixelSize(R.dimen.hc_large_text_space)
            )
        }
    }

    fun setTheme(chatAreaTheme: HCChatAreaTheme) {
        colorText = if (side) {
            chatAreaTheme.outcomingBubbleTextColor
        } else {
            chatAreaTheme.incomingBubbleTextColor
        }
        linkColor = if (side) {
            chatAreaTheme.outcomingBubbleLinkColor
        } else {
            chatAreaTheme.incomingBubbleLinkColor
        }
        codeColor = if (side) {
            chatAreaTheme.outcomingMarkdownCodeTextColor
        } else {
            chatAreaTheme.incomingMarkdownCodeTextColor
        }
        codeBgColor = if (side) {
            chatAreaTheme.outcomingMarkdownCodeBackgroundColor
        } else {
            chatAreaTheme.incomingMarkdownCodeBackgroundColor
        }
        quoteBlockColor = if (side) {
            chatAreaTheme.outcomingBlockQuoteColor
        } else {
            chatAreaTheme.incomingBlockQuoteColor
        }
    }

    fun setParts(list: List<MessageBlock>?) {
        // Children are cleared first, so a null or empty list leaves the view empty.
        removeAllViews()
        list ?: return
        if (list.isEmpty()) return

        list.forEachIndexed { index, message ->
            val punctuationSpace = list.getOrNull(index + 1)?.type?.isText() ?: false
            val isPunctuationSpace = !message.type.isText() && index != 0

            // Only image and code children receive the spacing flags; text children ignore them.
            if (message.type.isImage()) {
                addView(
                    ImageMessageView(
                        context,
                        message.value,
                        isPunctuationSpace,
                        punctuationSpace,
                        textListener
                    )
                )
            } else if (message.type.isVideo()) {
                addView(
                    CodeMessageView(
                        context,
                        message.value,
                        isPunctuationSpace,
                        punctuationSpace,
                        textSize,
                        typeface,
                        textListener
                    )
                )
            } else {
                addView(
                    TextMessageView(
                        context,
                        message.value,
                        onlyEmoji,
                        colorText,
                        linkColor,
                        codeColor,
                        codeBgColor,
                        quoteBlockColor,
                        if (onlyEmoji) emojiTextSize else textSize,
                        typeface,
                        textListener
                    )
                )
            }
        }
    }
}
