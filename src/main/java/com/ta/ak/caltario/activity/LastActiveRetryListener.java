/*
 * After a token refresh, repeats the last-active lookup for the same user through the activity,
 * which builds a new LastActiveCallback.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class LastActiveRetryListener implements EventHandler {
    final LastActiveCallback callback;

    LastActiveRetryListener(LastActiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... params) {
        this.callback.chatActivity.fetchUserActivity(this.callback.userId);
    }
}
