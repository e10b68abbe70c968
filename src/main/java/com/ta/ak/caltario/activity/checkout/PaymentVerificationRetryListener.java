/*
 * After a token refresh, asks the server again to verify the same PayTabs transaction id.
 */
package com.ta.ak.caltario.activity.checkout;

import com.ta.caltario.listeners.EventHandler;

class PaymentVerificationRetryListener implements EventHandler {
    private final PaymentVerificationCallback callback;

    PaymentVerificationRetryListener(PaymentVerificationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... args) {
        callback.activity.verifyPaytabPayment(callback.transactionId);
    }
}
