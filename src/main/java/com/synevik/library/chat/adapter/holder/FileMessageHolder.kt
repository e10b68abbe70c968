/*
 * Binds a file attachment message as an extension badge, a file name and a size, colored from the
 * chat area theme depending on whether the message is from an agent. Shared loading and bubble
 * handling comes from BaseLoadingHolder through super.bind, which runs first. Tapping the message
 * asks the listener to download the file from the message's preview URL.
 */
package com.synevik.library.chat.adapter.holder

import android.view.View
import android.widget.TextView
import com.synevik.library.R
import com.synevik.library.chat.adapter.MessagesView
import com.synevik.library.chat.loading.BaseLoadingHolder
import com.synevik.library.chat.menu.ChatMessage
import com.synevik.library.chat.menu.MessagePosition
import com.synevik.library.utils.android.resolveColor
import com.synevik.library.core.options.design.HCChatAreaTheme

class FileMessageHolder(
        view: View,
        chatAreaTheme: HCChatAreaTheme,
        listener: MessagesView
) : BaseLoadingHolder(view, chatAreaTheme, listener) {
    
    private val fileExtView: TextView = view.findViewById(R.id.hc_file_d)
    private val fileNameView: TextView = view.findViewById(R.id.hc_file_name)
    private val fileSizeView: TextView = view.findViewById(R.id.hc_file_size)
    
    override fun bind(message: ChatMessage, isLast: Boolean, position: MessagePosition) {
        super.bind(message, isLast, position)
        val file = message.file
        
        val side = message.isAgent
        // Each of these three colors takes the incoming theme value for agent messages and the
        // outgoing one otherwise.
        val commonTextColor = if (side) itemView.resolveColor(chatAreaTheme.incomingBubbleTextColor) else itemView.resolveColor(chatAreaTheme.outcomingBubbleTextColor)
        val fileBackgroundColor = if (side) itemView.resolveColor(chatAreaTheme.incomingFileIconBackgroundColor) else itemView.resolveColor(chatAreaTheme.outcomingFileIconBackgroundColor)
        val fileTextColor = if (side) itemView.resolveColor(chatAreaTheme.incomingFileTextColor) else itemView.resolveColor(chatAreaTheme.outcomingFileTextColor)
        
        fileExtView.setBackgroundColor(fileBackgroundColor)
        fileExtView.setTextColor(fileTextColor)
        
        fileNameView.setTextColor(commonTextColor)
        fileSizeView.setTextColor(commonTextColor)
        
        // A message without a file still binds, with the badge showing "?", the name "N/A" and the
        // size "0B"; the colors are applied all the same.
        fileExtView.text = file?.extension ?: "?"
        fileNameView.text = file?.name ?: "N/A"
        fileSizeView.text = file?.sizeFormatted ?: "0B"
    }
    
    override fun onMessageClick(message: ChatMessage?) {
        // Both values become null when the message is null and are passed on as they are.
        val url = message?.previewUrl
        listener.onFileDownloadClick(url, message?.file?.name)
    }
}
