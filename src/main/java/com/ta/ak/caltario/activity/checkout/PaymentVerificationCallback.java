/*
 * Handles the PayTabs verification reply started by verifyPaytabPayment. Response code "100"
 * submits the order as paid; any other code submits it as failed with the server's code and
 * message. A null result or an exception only shows a toast. An unauthorized reply refreshes the
 * token and verifies again through PaymentVerificationRetryListener.
 */
package com.ta.ak.caltario.activity.checkout;

import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.PaytabsVerificationResponse;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

class PaymentVerificationCallback implements ApiCall.ResponseListener<PaytabsVerificationResponse> {

    final ActivityCheckoutNew activity;
    final String transactionId;

    PaymentVerificationCallback(ActivityCheckoutNew activity, String transactionId) {
        this.activity = activity;
        this.transactionId = transactionId;
    }

    @Override
    public void onResult(PaytabsVerificationResponse result, String errorMsg) {
        if (result == null) {
            ViewUtils.showToast("Payment Verification Error : " + errorMsg);
            return;
        }
        try {
            // A null response code throws here and ends in the catch below, so no order is
            // submitted in that case.
            if (result.getResponseCode().equalsIgnoreCase("100")) {
                activity.submitCheckout(transactionId, true, result.getResponseCode(), result.getResponseMessage());
            } else {
                activity.submitCheckout(transactionId, false, result.getResponseCode(), result.getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtils.showToast("Payment Verification Error : " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        if (activity.userSession == null) {
            activity.userSession = new AccountManager();
        }
        activity.userSession.refreshToken(new WeakReference<>(activity), new PaymentVerificationRetryListener(this));
    }
}
