/*
 * After a token refresh, resubmits the checkout with the transaction id, success flag, status code
 * and description of the rejected call. submitCheckout rebuilds the rest of the request from the
 * current screen state.
 */
package com.ta.ak.caltario.activity.checkout;

import com.ta.caltario.listeners.EventHandler;

class CheckoutResultRetryListener implements EventHandler {
    private final CheckoutResultCallback callback;

    CheckoutResultRetryListener(CheckoutResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... args) {
        callback.activity.submitCheckout(
                callback.transactionId,
                callback.isSuccess,
                callback.statusCode,
                callback.statusDescription
        );
    }
}
