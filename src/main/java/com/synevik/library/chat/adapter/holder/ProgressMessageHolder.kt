/*
 * Holds the loading indicator row of the message list. The indicator color is set once from the
 * theme's progress views color when the holder is created, and nothing is rebound afterwards.
 */
package com.synevik.library.chat.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.utils.android.resolveColor
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.utils.views.indicator.AVLoadingIndicatorView

class ProgressMessageHolder(
        view: View,
        chatAreaTheme: HCChatAreaTheme
) : RecyclerView.ViewHolder(view) {
    
    init {
        val textColor = chatAreaTheme.progressViewsColor
        itemView.findViewById<AVLoadingIndicatorView>(R.id.hc_progress_indicator).setIndicatorColor(itemView.resolveColor(textColor))
    }
}
