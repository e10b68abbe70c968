/*
 * Maps a MessageViewType to a layout resource. getLayout picks the inner content layout by the
 * kind of message, while getSidedLayout picks the outer row by author. getBubbleLayout swaps the
 * two bubble layouts when mirrored is set.
 */
package com.synevik.library.chat.adapter.layout

import com.synevik.library.R
import com.synevik.library.chat.menu.MessageViewType

/**
 * Resolves the layout for message holder.
 *
 * @param mirrored whether to mirror message layout
 */
class MessageLayoutResolver(private val mirrored: Boolean) {
    
    /**
     * Checks run in order, so a loading type wins over any other flag, and unmatched types fall
     * back to the system message layout.
     */
    fun getLayout(viewType: MessageViewType): Int = when {
        viewType.isLoading() -> R.layout.item_hc_progress

        viewType.isText() -> R.layout.layout_hc_msg_text
        viewType.isFile() -> R.layout.layout_hc_msg_file
        viewType.isImage() -> R.layout.layout_hc_msg_image
        viewType.isVideo() -> R.layout.layout_hc_msg_video
        viewType.isKnowledgeBase() -> R.layout.layout_hc_msg_kb

        else -> R.layout.item_hc_msg_system
    }
    
    fun getSidedLayout(viewType: MessageViewType): Int = when {
        viewType.isLoading() -> R.layout.item_hc_progress
        viewType.isAgent() -> getBubbleLayout(true)
        viewType.isCustomer() -> getBubbleLayout(false)
        else -> R.layout.item_hc_msg_system
    }
    
    fun getBubbleLayout(agent: Boolean): Int = when {
        agent -> if (mirrored) R.layout.item_hc_msg_othr else R.layout.item_hc_msg_me
        else -> if (mirrored) R.layout.item_hc_msg_me else R.layout.item_hc_msg_othr
    }
}
