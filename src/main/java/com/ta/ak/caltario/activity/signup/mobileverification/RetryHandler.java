/*
 * Replays a promo-code check after a token refresh: handleEvent ignores its arguments and calls
 * applyPromoCode again with the stored code.
 */
package com.ta.ak.caltario.activity.signup.mobileverification;

import com.ta.caltario.listeners.EventHandler;

class RetryHandler implements EventHandler {

    final PromoCodeCallback promoCallback;

    RetryHandler(PromoCodeCallback promoCallback) {
        this.promoCallback = promoCallback;
    }

    @Override
    public void handleEvent(String... args) {
        promoCallback.activity.applyPromoCode(promoCallback.code);
    }
}
