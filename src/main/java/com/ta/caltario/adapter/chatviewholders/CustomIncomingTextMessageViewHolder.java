/*
 * Lets the base holder bind the incoming text message, then overwrites the text view with the same
 * text, trimmed of leading and trailing whitespace.
 */
package com.ta.caltario.adapter.chatviewholders;

import android.view.View;

import com.ta.caltario.chat.Message;
import com.ta.caltario.view.chat.MessageHolders;

/**
 * Incoming text bubble with the message text trimmed.
 */
public class CustomIncomingTextMessageViewHolder extends MessageHolders.IncomingTextMessageViewHolder<Message> {

    public CustomIncomingTextMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        text.setText(message.getText().trim());
    }
}
