/*
 * Repeats an SMS code request after a token refresh by calling the activity's sendSmsCode again
 * with the stored number and flag; the event arguments are ignored.
 */
package com.ta.ak.caltario.activity.checkout;

import com.ta.caltario.listeners.EventHandler;

class CashOnDeliveryReauthListener implements EventHandler {

    final CashOnDeliveryResultHandler resultHandler;

    CashOnDeliveryReauthListener(CashOnDeliveryResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void handleEvent(String... args) {
        resultHandler.delivery.sendSmsCode(resultHandler.number, resultHandler.flag);
    }
}
