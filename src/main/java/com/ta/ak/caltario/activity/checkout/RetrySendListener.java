/*
 * Retry handler that SendCodeCallback passes to the token refresh. When invoked, it calls
 * sendCodeSms again with that callback's phone and original flag and ignores its own parameters.
 */
package com.ta.ak.caltario.activity.checkout;

import com.ta.caltario.listeners.EventHandler;

class RetrySendListener implements EventHandler {

    final SendCodeCallback callback;

    RetrySendListener(SendCodeCallback sendCallback) {
        this.callback = sendCallback;
    }

    @Override
    public void handleEvent(String... params) {
        callback.verification.sendCodeSms(callback.phone, callback.flag);
    }
}
