package com.ta.caltario.adapter.chatviewholders;

import android.view.View;

import com.ta.caltario.chat.Message;
import com.ta.caltario.view.chat.MessageHolders;

/**
 * Incoming image bubble: the image with its progress bar and the time.
 */
public class CustomIncomingImageMessageViewHolder extends MessageHolders.IncomingImageMessageViewHolder<Message> {

    /**
     * The base holder does all of the binding; nothing is added here.
     */
    public CustomIncomingImageMessageViewHolder(View itemView) {
        super(itemView);
    }
}
