/*
 * After a token refresh, resends the price request on the callback's activity, using the same
 * listing price as before.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.ChatActionListener;

class CheckoutRetryListener implements ChatActionListener {
  final CheckoutResultCallback resultCallback;

  CheckoutRetryListener(CheckoutResultCallback resultCallback) {
    this.resultCallback = resultCallback;
  }

  @Override
  public void handleEvent(String... message) {
    resultCallback.checkout.submitPriceRequest(resultCallback.listingPrice);
  }
}
