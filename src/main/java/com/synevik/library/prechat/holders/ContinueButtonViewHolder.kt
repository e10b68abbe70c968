/*
 * Styles the pre-chat submit button and forwards its click to onSubmit. With a custom main color
 * the existing background is tinted, and otherwise the theme's selector resource replaces it.
 */
package com.synevik.library.prechat.holders

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.ui.screens.chat.pre_chat_form.adapters.PreChatFormAdapter
import com.synevik.library.utils.android.ColorUtils
import com.synevik.library.utils.android.ResourceUtils

class ContinueButtonViewHolder(itemView: View, private val theme: HCTheme) : RecyclerView.ViewHolder(itemView) {

    fun bind(listener: PreChatFormAdapter.Listener) {
        // The holder's root view must itself be an AppCompatButton, or this cast throws.
        val button = itemView as AppCompatButton
        if (theme.usesCustomMainColor()) {
            DrawableCompat.setTint(button.background.current, ResourceUtils.resolveColor((itemView as AppCompatButton).context, theme.mainColor))
        } else {
            button.setBackgroundResource(theme.preChatTheme.buttonContinueBackgroundSelector)
        }
        // The text color is ColorUtils.getContrastColor of the main color, applied in both
        // branches.
        button.setTextColor(ColorUtils.getContrastColor(ResourceUtils.resolveColor(button.context, theme.mainColor)))
        button.setOnClickListener { listener.onSubmit() }
    }
}
