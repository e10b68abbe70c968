/*
 * Handles the server reply to one promo-code check, keeping the activity and the code so the same
 * check can be replayed. A reply counts as accepted only when "status" is true and a "messgae"
 * entry exists. The activity's promoCode then takes the reply's "promocode" value, or an empty
 * string if absent, and showPromoSuccess shows the message. An unauthorized reply refreshes the
 * token and retries through RetryHandler.
 */
package com.ta.ak.caltario.activity.signup.mobileverification;

import android.widget.Toast;

import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

class PromoCodeCallback implements ApiCall.ResultCallback2<String> {
    final ActivityMobileVerification activity;
    final String code;


    PromoCodeCallback(ActivityMobileVerification activity, String code) {
        this.activity = activity;
        this.code = code;
    }


    @Override
    public void onResult(String response, String error) {
        // An error shows its text in a long toast. A JSONException is only printed, so the user
        // sees nothing.
        if (error != null)
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
        else try {
            JSONObject jObj = new JSONObject(response);
            String promocode = "";
            boolean status = false;

            if (jObj.has("promocode"))
                promocode = jObj.getString("promocode");

            if (jObj.has("status"))
                status = jObj.getBoolean("status");

            if (jObj.has("messgae") && status) {
                activity.promoCode = promocode;
                activity.showPromoSuccess(jObj.getString("messgae"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUnauthorizedAccess() {
        if (activity.verificationHelper == null)
            activity.verificationHelper = new AccountManager();

        activity.verificationHelper.refreshToken(new WeakReference<>(activity)
                , new RetryHandler(this));
    }
}
