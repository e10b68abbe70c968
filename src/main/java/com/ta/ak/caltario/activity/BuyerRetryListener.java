/*
 * After a token refresh, reruns loadBuyerInfo with the same payment id, building a fresh
 * BuyerInfoCallback and repeating the network check.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class BuyerRetryListener implements EventHandler {
    final BuyerInfoCallback callback;

    BuyerRetryListener(BuyerInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... args) {
        callback.order.loadBuyerInfo(callback.paymentId);
    }
}
