/*
 * Binds a pre-chat form field to an editable text box and passes every edit to the listener. bind
 * derives the input type, line limit and keyboard action from the field, applies theme colors and
 * background, and shows the required marker only for required fields. The single textWatcher field
 * tracks the watcher attached by the last bind, so a reused holder swaps it out instead of
 * stacking watchers.
 */
package com.synevik.library.prechat.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.ui.screens.chat.pre_chat_form.adapters.PreChatFormAdapter
import com.synevik.library.ui.welcome.form.model.FormField

class TextFieldViewHolder(itemView: View, private val theme: HCTheme) : RecyclerView.ViewHolder(itemView) {

    private var textWatcher: TextWatcher? = null

    fun bind(item: FormField, isLast: Boolean, listener: PreChatFormAdapter.Listener) {
        val preChatTheme = theme.preChatTheme
        val hint = item.itemId?.let { itemView.context.getString(it) } ?: item.hint
        itemView.findViewById<AppCompatEditText>(R.id.field).also {
            it.hint = hint
            // Falls back to 1 when maxLines is null. A one-line field stays single-line text, so
            // the keyboard shows the action below.
            val lines = item.maxLines ?: 1
            // For example, maxLines of 3 adds the multi-line flag and caps the box at 3 lines,
            // while 1 keeps plain text.
            it.inputType = EditorInfo.TYPE_CLASS_TEXT or
                if (lines > 1) EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE else 0
            it.maxLines = lines
            // The last field gets a Done key, and every other field gets a Next key that moves
            // focus onward.
            it.imeOptions = if (isLast) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
            it.setTextColor(ResourceUtils.resolveColor(itemView.context, preChatTheme.inputFieldTextColor))
            it.setBackgroundResource(preChatTheme.inputFieldBackgroundDrawableRes)
            it.setHintTextColor(ResourceUtils.resolveColor(itemView.context, preChatTheme.inputFieldTextHintColor))
            // Removing the previous watcher first keeps edits from also being reported under the
            // key of the item this holder showed before.
            textWatcher?.let { old -> it.removeTextChangedListener(old) }
            val watcher = object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                    // Fires after each change and passes the whole current text under this field's
                    // key.
                    listener.onFieldChanged(item.key, s?.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            textWatcher = watcher
            it.addTextChangedListener(watcher)
        }
        itemView.findViewById<AppCompatTextView>(R.id.required_indicator).also {
            it.visibility = if (item.required) View.VISIBLE else View.GONE
        }
    }
}
