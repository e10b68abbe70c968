/*
 * Builds a horizontal row in code: an attach button, a text field that stretches, and a send
 * button. Button presses go to two optional listeners that are set afterwards. The attach press
 * calls onAddAttachments. The send press passes the field's text to onSubmit and empties the field
 * only when that returns true, so rejected text stays for editing. With no listener set, either
 * press does nothing. Text watchers are attached straight to the inner field.
 */
package com.ta.caltario.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The chat's input row: an attach button, the text field and a send button. Send hands the text
 * to the InputListener and clears the field when the listener accepts it.
 */
public class CustomMessageInput extends LinearLayout {

    private final EditText messageInput;
    private InputListener inputListener;
    private AttachmentsListener attachmentsListener;

    public CustomMessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        ImageButton attachmentButton = new ImageButton(context);
        attachmentButton.setImageResource(android.R.drawable.ic_menu_gallery);
        messageInput = new EditText(context);
        ImageButton sendButton = new ImageButton(context);
        sendButton.setImageResource(android.R.drawable.ic_menu_send);
        addView(attachmentButton);
        // Zero width with weight 1 lets the field fill the space between the two buttons.
        addView(messageInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(sendButton);
        attachmentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachmentsListener != null) {
                    attachmentsListener.onAddAttachments();
                }
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && order means onSubmit runs only when a listener exists. The field is
                // cleared only on a true answer.
                if (inputListener != null && inputListener.onSubmit(messageInput.getText())) {
                    messageInput.setText("");
                }
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setAttachmentsListener(AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
    }

    public void addOnTextChangeListener(TextWatcher watcher) {
        messageInput.addTextChangedListener(watcher);
    }

    /**
     * Returning true marks the input as accepted, and the field is then cleared.
     */
    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    public interface AttachmentsListener {
        void onAddAttachments();
    }
}
