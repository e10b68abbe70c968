/*
 * Handles the checkout info reply started by loadListingPrice. It dismisses that dialog and toasts
 * the error on a null result; otherwise it parses the JSON with the original price. Before login
 * completes, the data goes through setCheckoutData, which also refills the form. Once
 * checkoutReady is set, only prices and payment choice are reapplied. An unauthorized reply
 * refreshes the token and repeats the request through CheckoutDataRetryListener.
 */
package com.ta.ak.caltario.activity.checkout;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.CaltarioParser;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

class CheckoutDataCallback implements ApiCall.ResponseListener {

    final ActivityCheckoutNew activity;
    final ProgressDialog progressDialog;
    final String price;

    CheckoutDataCallback(ActivityCheckoutNew activity, ProgressDialog progressDialog, String price) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.price = price;
    }

    @Override
    public void onResult(Object result, String errorMsg) {
        // Dismissed first, so the dialog closes on every outcome, including errors.
        progressDialog.dismiss();
        if (result == null) {
            Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject object = new JSONObject((String) result);
            if (activity.checkoutReady) {
                activity.checkoutData = new CaltarioParser().parseCheckoutNewInfo(object, price);
                activity.applyCheckoutData(activity.checkoutData);
            } else {
                activity.setCheckoutData(new CaltarioParser().parseCheckoutNewInfo(object, price));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        if (activity.userSession == null) {
            activity.userSession = new AccountManager();
        }
        activity.userSession.refreshToken(new WeakReference<>(activity), new CheckoutDataRetryListener(this));
    }
}
