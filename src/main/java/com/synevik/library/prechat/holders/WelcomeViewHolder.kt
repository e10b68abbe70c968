/*
 * Colors the welcome card of the pre-chat form; it binds no data, only the theme's message
 * background and text colors.
 */
package com.synevik.library.prechat.holders

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.utils.android.ResourceUtils

class WelcomeViewHolder(itemView: View, private val theme: HCTheme) : RecyclerView.ViewHolder(itemView) {

    /**
     * Takes no item, so every call sets the same two colors from the current theme.
     */
    fun bindWelcome() {
        val preChatTheme = theme.preChatTheme
        itemView.findViewById<CardView>(R.id.welcome_card).also { it.setCardBackgroundColor(ResourceUtils.resolveColor(itemView.context, preChatTheme.messageBackgroundColor)) }
        itemView.findViewById<TextView>(R.id.welcome_message).also { it.setTextColor(ResourceUtils.resolveColor(itemView.context, preChatTheme.messageTextColor)) }
    }
}
