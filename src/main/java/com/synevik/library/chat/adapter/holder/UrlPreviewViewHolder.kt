/*
 * Shows a chat message that carries a link: the underlined message body goes in the site-name
 * view, and a preview block (image plus title) is shown under it. The first bind of a message with
 * a body asks the listener for a link preview and stores the result on the message as its reply
 * info. Later binds of that message draw the stored reply without asking again. Text colours are
 * chosen from the outgoing and customer flags that the base class sets in its own bind.
 */
package com.synevik.library.chat.adapter.holder

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.synevik.library.R
import com.synevik.library.chat.adapter.MessagesView
import com.synevik.library.chat.loading.BaseMessageViewHolder
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.MessagePosition
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.utils.android.asBitmap
import com.synevik.library.utils.android.getPx
import com.synevik.library.utils.android.loadPreview
import com.synevik.library.utils.android.resolveColor
import com.synevik.library.utils.android.scaleDimension

class UrlPreviewViewHolder(
    view: View,
    chatAreaTheme: HCChatAreaTheme,
    listener: MessagesView
) : BaseMessageViewHolder(view, chatAreaTheme, listener){

    private val siteNameView: TextView = view.findViewById(R.id.hc_text_url_preview_site_name)
    private val imageView: AppCompatImageView= view.findViewById(R.id.hc_image)
    private val titleView: TextView = view.findViewById(R.id.hc_text_url_preview_title)
    private val titleContainer: View= view.findViewById(R.id.hc_title_container)
    private val videoDataContainer: View = view.findViewById(R.id.hc_video_data)

    private fun updateTextColors() {
        @ColorRes val siteNameText = when {
            isOutgoing && !isCustomerMessage-> chatAreaTheme.incomingBubbleLinkColor
            isOutgoing && isCustomerMessage -> R.color.hc_main_dark

            else -> chatAreaTheme.outcomingBubbleLinkColor
        }

        @ColorRes val urlTitleText = when {
            isOutgoing && !isCustomerMessage-> chatAreaTheme.incomingBubbleTextColor
            isOutgoing && isCustomerMessage -> R.color.hc_main_dark

            else -> chatAreaTheme.outcomingBubbleTextColor
        }

        siteNameView.setTextColor(itemView.resolveColor(siteNameText))
        titleView.setTextColor(itemView.resolveColor(urlTitleText))
    }

    /**
     * Clicks and long clicks reach this method through the listeners the base class attaches in
     * bind, so this only runs after a bind.
     */
    override fun onMessageClick(message: ChatMessage?) {
        // Once a preview is stored, clicks open the bound message's link; the delivery fields come
        // from the message argument, which may be null.
        this.message?.reply ?: return
        listener.onLinkClick(
            this.message?.body,
            message?.delivery?.type,
            message?.delivery?.deliveryId
        )
    }

    /**
     * super.bind must run first: it stores the message and sets the outgoing and customer flags
     * that the reply lookup and updateTextColors read.
     */
    override fun bind(message: ChatMessage, hasDateDelimiters: Boolean, position: MessagePosition) {
        super.bind(message, hasDateDelimiters, position)

        val body = message.body
        // Because super.bind has just stored it, this.message is the same object as the message
        // argument, so this reads that message's stored reply.
        val reply = this.message?.reply

        val bodyString = body?.let {
            val spannable = SpannableString(it)
            // The underline covers the whole body; an empty body gives a 0..0 span.
            spannable.setSpan(UnderlineSpan(), 0, it.length, 0)

            spannable
        }

        siteNameView.text = bodyString

        // A stored reply is shown straight away. Otherwise, with a body, the preview block stays
        // hidden until the callback stores its result as reply info on the message, so a later
        // bind reuses it without calling loadLinkPreview again.
        if (reply != null) bindPreview(reply.authorName, reply.avatarUrl)
        else if (body != null) {
            // The block is hidden before the request, so a recycled holder doesn't keep showing
            // the previous message's preview while the new one loads.
            videoDataContainer.isGone = true

            // This is captured for the identity check below, because this.message changes when the
            // holder is rebound.
            val boundMessage = this.message
            listener.loadLinkPreview(body) {
                boundMessage?.reply = ChatMessage.ReplyInfo(
                    it.description,
                    it.imageUrl,
                    it.title,
                    it.siteName,
                    it.url
                )

                // The callback can run after the holder is recycled; the preview is then drawn only
                // if this holder still shows the same message.
                if (this.message === boundMessage) bindPreview(it.imageUrl, it.title)
            }
        } else videoDataContainer.isGone = true

        // This runs on every path, after the flags are set, so a rebound holder doesn't keep the
        // last message's colours.
        updateTextColors()
    }

    /**
     * The first argument is given to the image loader and the second is used as the title text. In
     * the stored-reply path these are reply.authorName and reply.avatarUrl; in the callback path
     * they are imageUrl and title.
     */
    private fun bindPreview(previewTitle: String?, previewUrl: String?) {
        // Without a found preview a generated "404" image is shown instead
        if (previewUrl == "Not found"){
            val backgroundColor = itemView.resolveColor(R.color.hc_color_not_found_other)
            val textColor = itemView.resolveColor(android.R.color.black)
            val width = itemView.context.getPx(R.dimen.hc_max_preview_elements_wight)

            val bitmap = "404".asBitmap(
                backgroundColor, textColor, width, itemView.context.getPx(R.dimen.hc_video_preview_height))

            imageView.setImageBitmap(bitmap)
            // The layout params object is changed in place: the width becomes the message-element
            // dimension and the height is computed by scaleDimension from the bitmap's size and
            // that width.
            val params = imageView.layoutParams
            val newWidth1 = imageView.context.getPx(R.dimen.hc_max_message_elements_wight)
            params.height = scaleDimension(bitmap.width.toFloat(), bitmap.height.toFloat(), newWidth1)
            params.width = newWidth1
            titleContainer.isGone = true
        } else{
            titleView.text = previewUrl
            titleContainer.isVisible = true
            imageView.loadPreview(previewTitle)
        }
        // Both branches end by showing the block that bind hid before the request.
        videoDataContainer.isVisible = true
    }
}
