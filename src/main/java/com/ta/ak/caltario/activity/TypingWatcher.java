/*
 * Turns edits in the message box into typing state. The first change after an idle spell writes
 * typing true, and each change restarts a one-second timer whose TypingResetTask writes false.
 */
package com.ta.ak.caltario.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

/**
 * Handler for text changed in edittext. Resets state if entry body is idle for more than a second.
 */
class TypingWatcher implements TextWatcher {

    final ActivityChatFirebase activity;
    boolean isTyping;
    private Timer typingTimer;

    TypingWatcher(ActivityChatFirebase activity) {
        this.activity = activity;
        this.isTyping = false;
        this.typingTimer = new Timer();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!isTyping) {
            isTyping = true;
            activity.setTypingStatus(true);
        }

        // A cancelled Timer cannot be reused, so a new one is created each time. For example, keys
        // at 0 ms and 600 ms reset typing at 1600 ms.
        typingTimer.cancel();
        typingTimer = new Timer();
        typingTimer.schedule(new TypingResetTask(this), 1000);
    }
}
