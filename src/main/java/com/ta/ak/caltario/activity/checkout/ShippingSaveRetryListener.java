/*
 * After a token refresh, sends the same shipping location bean to the server again.
 */
package com.ta.ak.caltario.activity.checkout;

import com.ta.caltario.listeners.EventHandler;

class ShippingSaveRetryListener implements EventHandler {
    private final ShippingSaveCallback callback;

    ShippingSaveRetryListener(ShippingSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... args) {
        callback.activity.saveShippingLocation(callback.bean);
    }
}
