/*
 * Shows a pre-chat consent checkbox whose sentence embeds a tappable link. bind tints the
 * indicator, wires both the indicator and the sentence to toggle the box, and makes the link span
 * report item.label through onUrlClick. The checked flag lives in the holder, so toggleAndNotify
 * flips it through setChecked before telling the listener the new value. showError, setColor and
 * setIndicatorColor repaint both the indicator and the sentence, so an error tint stays until a
 * later color is applied.
 */
package com.synevik.library.prechat.holders

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.ui.screens.chat.pre_chat_form.adapters.PreChatFormAdapter
import com.synevik.library.ui.welcome.form.model.FormField
import com.synevik.library.utils.android.ResourceUtils

class CheckboxViewHolder(itemView: View, private val theme: HCTheme) : RecyclerView.ViewHolder(itemView) {

    /**
     * Kept per holder rather than read from the FormField, so a recycled holder carries its last
     * state into the next bind.
     */
    private var checked = false

    fun bind(item: FormField, listener: PreChatFormAdapter.Listener) {
        val preChatTheme = theme.preChatTheme
        val colorPrimary = ResourceUtils.resolveColor(itemView.context, preChatTheme.inputFieldTextColor)
        itemView.findViewById<ImageView>(R.id.checkbox_indicator).also {
            it.setColorFilter(PorterDuffColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN))
            it.setOnClickListener { toggleAndNotify(listener, item) }
        }
        val gdpr = itemView.context.getString(R.string.hc_pre_chat_gdpr_link_text)
        val text = SpannableStringBuilder(itemView.context.getString(R.string.hc_pre_chat_gdpr, gdpr))
        // The span range assumes the formatted sentence contains the link text, and it covers
        // exactly that text; for example, link text of 6 characters found at index 20 gives the
        // range 20 to 26.
        val start = text.indexOf(gdpr)
        text.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Does nothing when the field has no label.
                        listener.onUrlClick(item.label ?: return)
                    }
                },
                start, start + gdpr.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        itemView.findViewById<AppCompatTextView>(R.id.field).also { field ->
            field.text = text
            field.setTextColor(ResourceUtils.resolveColor(itemView.context, preChatTheme.inputFieldTextColor))
            field.setHintTextColor(ResourceUtils.resolveColor(itemView.context, preChatTheme.inputFieldTextHintColor))
            // Without this movement method the ClickableSpan would not receive taps.
            field.movementMethod = LinkMovementMethod.getInstance()
            field.setOnClickListener {
                // A click on the link leaves a selection behind; only plain clicks toggle the box
                if (field.selectionStart != -1 || field.selectionEnd != -1) return@setOnClickListener
                toggleAndNotify(listener, item)
                // Only a click on the sentence that leaves the box checked replaces an error tint
                // with the theme color; unchecking, or tapping the indicator, keeps the current
                // tint.
                if (checked) {
                    setColor(colorPrimary)
                }
            }
        }
        // Reapplies the holder's own flag so the indicator image matches it after rebinding.
        setChecked(checked)
    }

    private fun toggle() {
        setChecked(!checked)
    }

    private fun toggleAndNotify(listener: PreChatFormAdapter.Listener, item: FormField) {
        toggle()
        listener.onFieldToggled(item, checked)
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        itemView.findViewById<AppCompatImageView>(R.id.checkbox_indicator)
                .setImageResource(if (checked) R.drawable.ic_check_box else R.drawable.ic_check_box_blank)
    }

    fun showError() {
        setIndicatorColor(ResourceUtils.resolveColor(itemView.context, R.color.hc_color_red_error))
    }

    fun setColor(color: Int) {
        setIndicatorColor(color)
    }

    fun setIndicatorColor(@ColorInt color: Int) {
        itemView.findViewById<ImageView>(R.id.checkbox_indicator).setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
        itemView.findViewById<AppCompatTextView>(R.id.field).setTextColor(color)
    }
}
