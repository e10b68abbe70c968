/*
 * Binds an outgoing chat text message. After the base holder binds, it chooses a trailing status
 * icon on the time label from the message status and renders the message text as HTML.
 */
package com.ta.caltario.adapter.chatviewholders;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.chat.Message;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.chat.MessageHolders;

public class CustomOutcomingTextMessageViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<Message> {

    private FontTextView messageText;
    private FontTextView statusIndicator;
    private ImageView imgTick;

    public CustomOutcomingTextMessageViewHolder(View itemView) {
        super(itemView);
        statusIndicator = (FontTextView) itemView.findViewById(R.id.messageTime);
        messageText = (FontTextView) itemView.findViewById(R.id.messageText);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        // Status is matched ignoring case: "Sent" gets a check and "Pending" a pending check. Any
        // other value clears the right-hand drawable, so a recycled row keeps no old icon.
        // getStatus must not return null.
        if (message.getStatus().equalsIgnoreCase("Sent")) {
            statusIndicator.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check, 0);
        } else if (message.getStatus().equalsIgnoreCase("Pending")) {
            statusIndicator.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pending_check, 0);
        } else {
            statusIndicator.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The two-argument fromHtml exists only from API 24 (N); older versions use the
        // single-argument form. Both get the same trimmed text with a space and a non-breaking
        // space entity appended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            messageText.setText(Html.fromHtml(message.getText().trim() + " &#160;", Html.FROM_HTML_MODE_LEGACY));
        } else {
            messageText.setText(Html.fromHtml(message.getText().trim() + " &#160;"));
        }
    }
}
