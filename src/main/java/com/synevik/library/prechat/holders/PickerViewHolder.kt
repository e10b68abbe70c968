/*
 * Renders a pre-chat field that opens a picker instead of taking typed input. bind puts a label in
 * the text view, tints the text and the picker indicator with the same theme color, and reports
 * the field's kind through onKindSelected on click. setText later overwrites that label.
 */
package com.synevik.library.prechat.holders

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.ui.screens.chat.pre_chat_form.adapters.PreChatFormAdapter
import com.synevik.library.ui.welcome.form.model.FormField
import com.synevik.library.utils.android.ResourceUtils

class PickerViewHolder(itemView: View, private val theme: HCTheme) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: FormField, listener: PreChatFormAdapter.Listener) {
        val preChatTheme = theme.preChatTheme
        // A string resource id in itemId wins over the literal hint, and the result is set as the
        // view's text, not as its hint.
        val hint = item.itemId?.let { itemView.context.getString(it) } ?: item.hint
        itemView.findViewById<AppCompatTextView>(R.id.field).also {
            it.text = hint
            it.setTextColor(ResourceUtils.resolveColor(itemView.context, preChatTheme.inputFieldTextColor))
            it.setBackgroundResource(preChatTheme.inputFieldBackgroundDrawableRes)
            it.setHintTextColor(ResourceUtils.resolveColor(itemView.context, preChatTheme.inputFieldTextHintColor))
            it.setOnClickListener { listener.onKindSelected(item.kind) }
        }
        val color = ResourceUtils.resolveColor(itemView.context, preChatTheme.inputFieldTextColor)
        itemView.findViewById<ImageView>(R.id.picker_indicator).setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
    }

    /**
     * Replaces whatever bind displayed; null leaves the view empty.
     */
    fun setText(string: String?) {
        itemView.findViewById<TextView>(R.id.field).text = string
    }
}
