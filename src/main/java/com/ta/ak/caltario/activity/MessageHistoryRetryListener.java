/*
 * After a token refresh, resends the stored history request with the original post, partner,
 * source, type, timestamp and direction, so a new MessageHistoryCallback handles the reply the
 * same way.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class MessageHistoryRetryListener implements EventHandler {
    final MessageHistoryCallback callback;

    MessageHistoryRetryListener(MessageHistoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... params) {
        this.callback.chatActivity.requestChatHistory(this.callback.postId, this.callback.otherUserId, this.callback.source, this.callback.flag, this.callback.timestamp, this.callback.direction, this.callback.request);
    }
}
