/*
 * Shows a MenuData as a bottom sheet built in code: a vertical list inside a ScrollView, with an
 * optional title row and one row at least 48dp high per item. Rows are coloured and set in
 * typefaces from the Builder. Colours pass through ResourceUtils.resolveColor, and a colour left
 * unset falls back to a platform colour. A tap on a row dismisses the sheet before it reports the
 * item's id and action to the listener. A companion flag records whether a sheet is showing.
 */
package com.synevik.library.menu

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.synevik.library.utils.android.ResourceUtils

/**
 * A bottom sheet listing a MenuData: the title line, then one row per item. A row tap closes the
 * sheet and reports the item's id and action. Colours may be colour resource ids or colours.
 */
class BottomMenu private constructor(private val builder: Builder) {

    fun show() {
        val context = builder.context
        // With no menu set, nothing is shown and the opened flag is left as it was.
        val data = builder.menu ?: return
        val dialog = BottomSheetDialog(context)
        val density = context.resources.displayMetrics.density
        // 16dp in pixels, e.g. 42 at density 2.625 (16 × 2.625 = 42.0); the list, title and rows
        // take their padding from it.
        val pad = (16 * density).toInt()
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(color(builder.backgroundColor, android.R.color.white))
            setPadding(0, pad / 2, 0, pad / 2)
        }
        // A null or empty title adds no title row.
        data.title?.takeIf { it.isNotEmpty() }?.let { title ->
            list.addView(TextView(context).apply {
                text = title
                maxLines = 3
                setPadding(pad, pad, pad, pad / 2)
                // The title row prefers the summary colour and typeface and falls back to the
                // title ones; when neither colour is set, color() gives black.
                setTextColor(color(builder.summaryColor ?: builder.titleColor))
                (builder.summaryTypeface ?: builder.titleTypeface)?.let { typeface = it }
            })
        }
        data.items.forEach { item ->
            list.addView(TextView(context).apply {
                // A fixed title wins; otherwise titleRes is looked up, and a titleRes of 0 leaves
                // the row text empty.
                text = item.title ?: if (item.titleRes != 0) context.getString(item.titleRes) else ""
                gravity = Gravity.CENTER_VERTICAL
                minHeight = (48 * density).toInt()
                compoundDrawablePadding = pad
                setPadding(pad, 0, pad, 0)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(color(builder.itemTextColor))
                builder.itemTypeface?.let { typeface = it }
                item.icon?.let { icon ->
                    setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, icon), null, null, null)
                    // The tint is applied only to rows that have an icon, and only when an icon
                    // colour is set.
                    builder.iconColor?.let { TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color(it))) }
                }
                setOnClickListener {
                    dialog.dismiss()
                    builder.listener?.onItemSelected(item.id, item.action)
                }
            })
        }
        dialog.setContentView(ScrollView(context).apply { addView(list) })
        // The flag is set just before show and cleared on any dismissal, including the one a row
        // tap causes.
        dialog.setOnDismissListener { opened = false }
        opened = true
        dialog.show()
    }

    /**
     * A null value picks the fallback colour resource; any other value is passed to resolveColor.
     */
    private fun color(value: Int?, fallback: Int = android.R.color.black): Int =
        if (value == null) ContextCompat.getColor(builder.context, fallback)
        else ResourceUtils.resolveColor(builder.context, value)

    class Builder(val context: Context) {
        var menu: MenuData? = null
        var titleColor: Int? = null
        var summaryColor: Int? = null
        var itemTextColor: Int? = null
        var iconColor: Int? = null
        var backgroundColor: Int? = null
        var itemTypeface: Typeface? = null
        var titleTypeface: Typeface? = null
        var summaryTypeface: Typeface? = null
        var listener: OnMenuItemSelectedListener? = null

        fun build() = BottomMenu(this)
    }

    companion object {
        private var opened = false

        /** Whether a bottom menu is showing now, so that a second one is not stacked on it. */
        fun isOpened() = opened
    }
}
