/*
 * Receives the transaction-details reply for ActivityCheckout and always dismisses its progress
 * dialog first. A null reply shows the error as a long toast. Otherwise the JSON is parsed
 * together with the listing price into CheckoutData and passed to setCheckoutData. On an
 * unauthorized reply the activity's shared AccountManager refreshes the token, and
 * CheckoutRetryListener then resends the request.
 */
package com.ta.ak.caltario.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.CaltarioParser;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

class CheckoutResultCallback implements ApiCall.ResultCallback2<String> {
  final ActivityCheckout checkout;
  final ProgressDialog progressDialog;
  final String listingPrice;

  CheckoutResultCallback(ActivityCheckout checkout, ProgressDialog progressDialog, String listingPrice) {
    this.checkout = checkout;
    this.progressDialog = progressDialog;
    this.listingPrice = listingPrice;
  }
  @Override
  public void onResult(String databean, String err) {
    progressDialog.dismiss();
    if (databean == null) {
      Toast.makeText(checkout, err, Toast.LENGTH_LONG).show();
    } else {
      try {
        JSONObject j = new JSONObject(databean);
        // A JSON parse failure is only printed, leaving the checkout data already shown unchanged.
        checkout.setCheckoutData(new CaltarioParser().parseCheckoutInfo(j, listingPrice));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onUnauthorizedAccess() {
    if (checkout.reauthHelper == null) {
      checkout.reauthHelper = new AccountManager();
    }
    checkout.reauthHelper.refreshToken(
        new WeakReference<>(checkout),
        new CheckoutRetryListener(this));
  }
}
