/*
 * Handles the server reply to saveShippingLocation. It copies the returned fields into a new
 * ShippingLocationBean, stores it with saveLocally, then continues checkout with
 * choosePaymentMethod. Missing keys become empty strings through optString. A null result only
 * toasts the error and checkout stops there. A JSON parse error is only logged, and neither step
 * runs. An unauthorized reply refreshes the token and saves the same bean again through
 * ShippingSaveRetryListener.
 */
package com.ta.ak.caltario.activity.checkout;

import android.widget.Toast;

import com.ta.caltario.bean.ShippingLocationBean;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

class ShippingSaveCallback implements ApiCall.ResponseListener<String> {

    final ActivityCheckoutNew activity;
    /**
     * The bean that was sent, kept so a retry after a token refresh saves the same location.
     */
    final ShippingLocationBean bean;

    ShippingSaveCallback(ActivityCheckoutNew activity, ShippingLocationBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onResult(String result, String errorMsg) {
        if (result == null) {
            Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject object = new JSONObject(result);

            ShippingLocationBean location = new ShippingLocationBean();
            location.setmAddress1(object.optString("address1"));
            location.setmAddress2(object.optString("address2"));
            location.setmIsSaveByUser(object.optString("issavebyuser"));
            location.setLocation(object.optString("location"));
            location.setmLocationId(object.optString("locationid"));
            location.setmPinCode(object.optString("pincode"));
            location.setmCity(object.optString("city"));
            location.setmDefaultTag(object.optString("isdefault"));
            location.setmAvailibility(object.optString("availabilityofuser"));
            location.setmPhoneNumber(object.optString("addressphone"));
            // State falls back to the pincode value when the key is missing or empty. For example,
            // a reply with "state": "" and "pincode": "P" stores "P" as state.
            if (object.has("state")) {
                if ((object.optString("state") == null || object.optString("state").equalsIgnoreCase(""))) {
                    location.setmState(object.optString("pincode"));
                } else {
                    location.setmState(object.optString("state"));
                }
            } else {
                location.setmState(object.optString("pincode"));
            }
            // Country is stored as "" when missing or empty.
            if (object.has("country")) {
                if ((object.optString("country") == null || object.optString("country").equalsIgnoreCase(""))) {
                    location.setmCountry("");
                } else {
                    location.setmCountry(object.optString("country"));
                }
            } else {
                location.setmCountry("");
            }
            // Must come before choosePaymentMethod, because submitCheckout and requestOrderId read
            // the saved location from prefs.
            activity.saveLocally(location);
            activity.choosePaymentMethod();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        if (activity.userSession == null) {
            activity.userSession = new AccountManager();
        }
        activity.userSession.refreshToken(new WeakReference<>(activity), new ShippingSaveRetryListener(this));
    }
}
