/*
 * Runs after a token refresh and calls remindUser again with the reason and user id held by the
 * RemindCallback that scheduled it.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class RemindRetry implements EventHandler {

    final RemindCallback callback;

    RemindRetry(RemindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... params) {
        callback.owner.remindUser(callback.reason, callback.userId);
    }
}
