/*
 * Renders a system-style text line for a chat message. bind sets the font and builds the text with
 * buildMessageText from the message, the listener's current agent server id and the participant
 * found by the message's broadcast id. It then colors the line with the theme's system message
 * color. It extends the plain RecyclerView.ViewHolder, so it gets no base bubble styling.
 */
package com.synevik.library.chat.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.chat.adapter.MessagesView
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chatevent.buildMessageText
import com.synevik.library.utils.android.resolveColor
import com.synevik.library.core.options.design.HCChatAreaTheme

class DateMessageHolder(
        view: View,
        private val chatAreaTheme: HCChatAreaTheme,
        private val listener: MessagesView
) : RecyclerView.ViewHolder(view) {
    
    private val dateTextView: TextView = view.findViewById(R.id.hc_date_text)
    
    fun bind(message: ChatMessage) {
        dateTextView.typeface = ResourcesCompat.getFont(itemView.context, R.font.avenir_regular)
        
        dateTextView.text = buildMessageText(
                itemView.context,
                message,
                listener.getCurrentAgent()?.serverId,
                listener.getChatParticipant(message.broadcastId)
        )
        
        applySystemColor()
    }
    
    private fun applySystemColor() {
        val textColor = chatAreaTheme.systemMessageColor
        dateTextView.setTextColor(itemView.resolveColor(textColor))
    }
}
