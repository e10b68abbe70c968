/*
 * Runs after a token refresh and calls resendInvite again with the reason and user id held by the
 * ResendLinkCallback that scheduled it.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class ResendLinkRetry implements EventHandler {

    final ResendLinkCallback callback;

    ResendLinkRetry(ResendLinkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... params) {
        callback.owner.resendInvite(callback.reason, callback.userId);
    }
}
