/*
 * Retry handler that VerifyCodeCallback passes to the token refresh. When invoked, it calls
 * verifyCode again with that callback's code and phone and ignores its own parameters.
 */
package com.ta.ak.caltario.activity.checkout;

import com.ta.caltario.listeners.EventHandler;

class RetryVerifyListener implements EventHandler {

    final VerifyCodeCallback callback;

    RetryVerifyListener(VerifyCodeCallback verifyCallback) {
        this.callback = verifyCallback;
    }

    @Override
    public void handleEvent(String... params) {
        callback.verification.verifyCode(callback.code, callback.phone);
    }
}
