/*
 * Runs a ClickableSpan's click when a tap is released on the text of a TextView. On finger-up,
 * onTouchEvent turns the touch point into a character offset in the widget's layout, then calls
 * onClick on the first ClickableSpan at that offset. It never reports an event as handled. Callers
 * get one shared object through getInstance.
 */
package com.synevik.library.linkify

import android.text.Selection
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class ClickableLinkMovement : BaseMovementMethod() {

    override fun canSelectArbitrarily() = false

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Down and cancel are not acted on; only the matching up event can open a link.
            MotionEvent.ACTION_DOWN -> return false
            MotionEvent.ACTION_CANCEL -> return false
            MotionEvent.ACTION_UP -> {
                val xInt = event.x.toInt()
                val yInt = event.y.toInt()

                // Converts the touch point from view coordinates to coordinates inside the text
                // area by removing the padding.
                val x = xInt - widget.totalPaddingLeft
                val y = yInt - widget.totalPaddingTop

                // Adds the current scroll so the point maps to the laid-out text and not to the
                // visible window.
                val xOff = x + widget.scrollX
                val yOff = y + widget.scrollY

                val layout = widget.layout
                val line = layout.getLineForVertical(yOff)
                val offset = layout.getOffsetForHorizontal(line, xOff.toFloat())

                // Start and end are the same offset, so only spans that cover that character are
                // returned.
                val link = buffer.getSpans(offset, offset, ClickableSpan::class.java)

                // A tap whose x lies past the widest extent of the tapped line opens no link, even
                // when an offset with a span was found.
                if (link.isNotEmpty() && layout.getLineMax(line) >= xOff) {
                    link[0].onClick(widget)
                }
            }
        }
        // Returns false for every action, including a tap that opened a link, so the event is
        // never marked as consumed.
        return false
    }

    override fun initialize(widget: TextView, text: Spannable) {
        Selection.removeSelection(text)
    }

    companion object {
        private var instance: ClickableLinkMovement? = null

        /**
         * The object is created on the first call and the same one is returned on later calls.
         */
        fun getInstance(): ClickableLinkMovement? {
            if (instance == null) {
                instance = ClickableLinkMovement()
            }
            return instance
        }
    }
}
