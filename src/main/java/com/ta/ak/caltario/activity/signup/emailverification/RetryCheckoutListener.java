/*
 * After a token refresh caused by an unauthorized checkout reply, sends the same checkout request
 * again through the activity's retryCheckout.
 */
package com.ta.ak.caltario.activity.signup.emailverification;

import com.ta.caltario.listeners.EventHandler;

class RetryCheckoutListener implements EventHandler {

    final CheckoutResultCallback callback;

    RetryCheckoutListener(final CheckoutResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... params) {
        callback.activity.retryCheckout(callback.paytab);
    }
}
