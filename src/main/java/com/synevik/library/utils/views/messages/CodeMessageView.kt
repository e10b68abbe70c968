package com.synevik.library.utils.views.messages

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.synevik.library.utils.android.ResourceUtils

/**
 * One code block of a message: monospaced, on a shaded background, scrolled sideways when wide.
 * A click hands the code to the listener.
 */
class CodeMessageView(
    context: Context,
    code: String,
    spacedAbove: Boolean,
    spacedBelow: Boolean,
    textSize: Float,
    typeface: Typeface?,
    listener: HCMessageView.TextListener?
) : HorizontalScrollView(context) {

    init {
        val space = ResourceUtils.dpToPx(context, 8)
        addView(AppCompatTextView(context).apply {
            // Strips the surrounding ``` fence and the newlines at its ends, so "```\nx\n```"
            // shows "x". The click still hands over the raw code.
            text = code.trim().removePrefix("```").removeSuffix("```").trim('\n')
            // Code keeps the bubble's font style but is always monospaced.
            this.typeface = Typeface.create(Typeface.MONOSPACE, typeface?.style ?: Typeface.NORMAL)
            // A size of 0 or less keeps the default size; the value is in pixels.
            if (textSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            setPadding(space, space / 2, space, space / 2)
        })
        // Black at alpha 20 of 255 (about 8%) shades the block over any bubble colour.
        setBackgroundColor(Color.argb(20, 0, 0, 0))
        // Margins are 8dp above when spacedAbove and 4dp otherwise, and 8dp below when spacedBelow
        // and none otherwise.
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { setMargins(0, if (spacedAbove) space else space / 2, 0, if (spacedBelow) space else 0) }
        setOnClickListener { listener?.onCodeClick(code) }
    }
}
