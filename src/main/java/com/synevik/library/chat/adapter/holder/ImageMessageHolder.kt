/*
 * Shows an image message by loading its preview URL into the image view once the base loading
 * holder has bound the message. A tap forwards the author's display name, the preview URL and the
 * message to the listener's image click handler.
 */
package com.synevik.library.chat.adapter.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.synevik.library.R
import com.synevik.library.chat.adapter.MessagesView
import com.synevik.library.chat.loading.BaseLoadingHolder
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.MessagePosition
import coil.clear
import com.synevik.library.utils.android.loadPreview
import com.synevik.library.log.DebugLog
import com.synevik.library.core.options.design.HCChatAreaTheme

class ImageMessageHolder(
        view: View,
        chatAreaTheme: HCChatAreaTheme,
        listener: MessagesView
) : BaseLoadingHolder(view, chatAreaTheme, listener) {
    
    private val imageView: AppCompatImageView = itemView.findViewById(R.id.hc_image)
    
    override fun bind(message: ChatMessage, isLast: Boolean, position: MessagePosition) {
        super.bind(message, isLast, position)
        
        val previewUrl = message.previewUrl
        if (previewUrl != null) {
            imageView.loadPreview(previewUrl)
        } else {
            imageView.setImageBitmap(null)
            imageView.clear() // clean up loaded image
        }
    }
    
    override fun onMessageClick(message: ChatMessage?) {
        if (message == null) {
            DebugLog.log("BaseHolder", "ImageHolder's message is null")
        } else {
            listener.onImageClick(author?.displayName, message.previewUrl, message)
        }
    }
}
