/*
 * Binds an outgoing image message through the base holder, then sets the right-hand icon of the
 * time view from the message status.
 */
package com.ta.caltario.adapter.chatviewholders;

import android.view.View;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.chat.Message;
import com.ta.caltario.view.chat.MessageHolders;

/**
 * Outgoing image bubble that shows the delivery status icon beside the time, as the outgoing text
 * bubble does.
 */
public class CustomOutcomingImageMessageViewHolder extends MessageHolders.OutcomingImageMessageViewHolder<Message> {

    public CustomOutcomingImageMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        // Matching ignores case: "sent" gets the check and "PENDING" the pending check. Any other
        // status, or null, clears the icon, which also removes an icon left behind by a recycled
        // row.
        if ("Sent".equalsIgnoreCase(message.getStatus())) {
            time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check, 0);
        } else if ("Pending".equalsIgnoreCase(message.getStatus())) {
            time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pending_check, 0);
        } else {
            time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
