/*
 * After a token refresh, repeats the checkout info request with the same price that the rejected
 * call used.
 */
package com.ta.ak.caltario.activity.checkout;

import com.ta.caltario.listeners.EventHandler;

class CheckoutDataRetryListener implements EventHandler{
    private final CheckoutDataCallback callback;

    CheckoutDataRetryListener(CheckoutDataCallback callback){
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... args) {
        callback.activity.loadListingPrice(callback.price);
    }
}
