/*
 * Builds a SpannableStringBuilder in which each regex match gets a clickable span drawn in that
 * rule's style. Rules are added in order. highlight runs every rule over the text and keys matches
 * by range, then sets a span for each range from shortest to longest. applyTo replaces a
 * TextView's text with the result and installs ClickableLinkMovement so taps reach
 * MatchSpan.onClick, which hands the matched text to the rule's listener.
 */
package com.synevik.library.linkify

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import java.util.Random
import java.util.regex.Pattern

class TextHighlighter {

    private var removeOverlaps = false
    private var underline = true
    private var randomColors = false
    private val rules = mutableListOf<HighlightRule>()

    fun addRule(pattern: Pattern, style: SpanStyle?, listener: OnMatchClickListener?): TextHighlighter {
        rules.add(HighlightRule(pattern, style, listener))
        return this
    }

    fun addColorRule(pattern: Pattern, colorValue: Int, listener: OnMatchClickListener?): TextHighlighter {
        addRule(pattern, object : SpanStyle(colorValue) {
            override fun applyStyle(paint: TextPaint) {
                // The random branch picks a new color each time the span is drawn, so a match can
                // change color when it is redrawn.
                val color = if (!randomColors) {
                    this.color
                } else {
                    val rand = Random()
                    Color.argb(0xFF, rand.nextInt(256), 100, rand.nextInt(256))
                }
                paint.color = color
                paint.isUnderlineText = underline
            }
        }, listener)
        return this
    }

    fun applyTo(textView: TextView) {
        val newText = highlight(textView.text)
        textView.text = newText
        textView.movementMethod = ClickableLinkMovement.getInstance()
    }

    fun highlight(editable: CharSequence): SpannableStringBuilder {
        // Matches are keyed by range, so when a later rule matches the exact same range, its span
        // replaces the earlier one.
        val spans = ArrayMap<IntRange, MatchSpan>()
        rules.forEach { rule ->
            val matcher = rule.pattern.matcher(editable)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // The range runs from start to matcher.end(), which is one past the last
                // character. A match of "abc" at index 2 is stored as 2..5.
                spans[start..end] = MatchSpan(rule)
            }
        }
        if (removeOverlaps) {
            val toRemove = mutableSetOf<IntRange>()
            spans.keys.forEach { range1 ->
                spans.keys.forEach { range2 ->
                    if (range1 != range2) {
                        // A range that lies entirely inside another range is dropped. Equal ranges
                        // can't both be here because the map keys are unique.
                        if (range1.contains(range2.first) && range1.contains(range2.last)) {
                            toRemove.add(range2)
                        }
                    }
                }
            }
            toRemove.forEach { spans.remove(it) }
        }

        return SpannableStringBuilder(editable).apply {
            // Sorting by length sets shorter spans before longer ones. Each span runs from first
            // to last, which covers exactly the matched characters.
            spans.keys.sortedWith(LengthComparator()).forEach {
                setSpan(spans[it], it.first, it.last, 0)
            }
        }
    }

    interface OnMatchClickListener {
        fun onMatchClick(text: String)
    }

    inner class MatchSpan(private val rule: HighlightRule) : ClickableSpan() {
        override fun onClick(widget: View) {
            if (rule.listener != null) {
                // Assumes the clicked view is a TextView whose text is the Spanned the span was
                // set on. The span finds its own bounds in that text to recover the matched
                // string.
                val spanned = (widget as TextView).text as Spanned
                val content = spanned.subSequence(spanned.getSpanStart(this), spanned.getSpanEnd(this))
                rule.listener.onMatchClick(content.toString())
            }
            // Redraws even when the rule has no listener.
            widget.invalidate()
        }

        override fun updateDrawState(ds: TextPaint) {
            rule.style?.applyStyle(ds)
        }
    }

    private class LengthComparator : Comparator<IntRange> {
        /**
         * Compares by last minus first, which is the match length because last is the exclusive
         * end.
         */
        override fun compare(o1: IntRange, o2: IntRange) =
                compareValues(o1.last - o1.first, o2.last - o2.first)
    }

    inner class HighlightRule(
            val pattern: Pattern,
            val style: SpanStyle?,
            val listener: OnMatchClickListener?
    )

    abstract class SpanStyle(val color: Int) {
        abstract fun applyStyle(paint: TextPaint)
    }
}
