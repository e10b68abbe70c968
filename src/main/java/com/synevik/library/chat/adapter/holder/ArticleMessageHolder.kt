/*
 * Binds a chat message that carries an article: the message body becomes the title, and a bordered
 * button is styled from the chat area theme depending on whether the message comes from an agent.
 * Tapping the button reports the attachment and delivery details to the MessagesView listener. The
 * shared bubble setup runs first through the base holder's bind.
 */
package com.synevik.library.chat.adapter.holder

import android.graphics.PorterDuff
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.ColorUtils
import androidx.emoji.widget.EmojiAppCompatTextView
import com.synevik.library.R
import com.synevik.library.chat.adapter.MessagesView
import com.synevik.library.chat.loading.BaseMessageViewHolder
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.MessagePosition
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.android.resolveColor
import com.synevik.library.core.options.design.HCChatAreaTheme
import top.defaults.drawabletoolbox.DrawableBuilder

class ArticleMessageHolder(
        view: View,
        chatAreaTheme: HCChatAreaTheme,
        listener: MessagesView
) : BaseMessageViewHolder(view, chatAreaTheme, listener) {
    
    private val titleView = itemView.findViewById<EmojiAppCompatTextView>(R.id.hc_article_title)
    private val buttonView: View = itemView.findViewById(R.id.hc_article_button)
    private val buttonTextView: EmojiAppCompatTextView = itemView.findViewById(R.id.hc_article_button_text)
    private val buttonIconView: AppCompatImageView = itemView.findViewById(R.id.hc_article_button_icon)
    
    override fun bind(message: ChatMessage, isLast: Boolean, position: MessagePosition) {
        super.bind(message, isLast, position)
        
        val side = message.isAgent
        val commonTextColor = if (side) itemView.resolveColor(chatAreaTheme.incomingBubbleTextColor) else itemView.resolveColor(chatAreaTheme.outcomingBubbleTextColor)
        // The accent uses the opposite pairing to the text color: agent messages get the outgoing
        // bubble color and others the incoming one. It then colors the button text, the icon tint,
        // the border and the ripple.
        val commonBackgroundColor = if (side) itemView.resolveColor(chatAreaTheme.outcomingBubbleColor) else itemView.resolveColor(chatAreaTheme.incomingBubbleColor)
        
        titleView.setTextColor(commonTextColor)
        titleView.text = message.body
        buttonTextView.setTextColor(commonBackgroundColor)
        buttonIconView.setColorFilter(commonBackgroundColor, PorterDuff.Mode.SRC_IN)
        
        // The background is rebuilt on every bind as a rectangle with 4dp corners, filled with the
        // message's own bubble color from the base holder and outlined 1dp in the accent. Its
        // ripple uses the accent at alpha 100 of 255, about 39% opaque.
        val builder = DrawableBuilder()
        builder.rectangle()
        builder.cornerRadius(ResourceUtils.dpToPx(context, 4))
        builder.solidColor(getBubbleColor(message))
        builder.strokeColor(commonBackgroundColor)
        builder.strokeWidth(ResourceUtils.dpToPx(context, 1))
        builder.ripple()
        builder.rippleColor(ColorUtils.setAlphaComponent(commonBackgroundColor, 100))
        buttonView.background = builder.build()
        // The listener is replaced on each bind, so a recycled view reports the message it now
        // shows. Without an attachment the tap does nothing, and the delivery type and id may be
        // passed as null.
        buttonView.setOnClickListener {
            message.attachment?.also {
                listener.onArticleClick(it.attachmentId,
                        it.url,
                        message.delivery?.type,
                        message.delivery?.deliveryId)
            }
        }
    }
    
    /**
     * Only the button reacts to taps; a tap elsewhere on the message is ignored.
     */
    override fun onMessageClick(message: ChatMessage?) {}
}
