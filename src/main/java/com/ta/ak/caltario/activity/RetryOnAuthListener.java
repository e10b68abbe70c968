/*
 * Called back by the token refresh to redeem the same promo code again through ActivityPromoCode.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class RetryOnAuthListener implements EventHandler {

    final PromoRedeemCallback callback;

    RetryOnAuthListener(PromoRedeemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... params) {
        callback.promoActivity.redeemPromoCode(callback.promoCode);
    }
}
