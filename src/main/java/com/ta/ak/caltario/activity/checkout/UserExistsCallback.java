/*
 * Handles the reply to checkUserExists. The isUserExistsAlready pref is written only when the
 * reply's mobilenumberwithcountrycode equals the queried phone, ignoring case, and a status is
 * present. A non-zero status stores true and zero stores false. Any other reply leaves the
 * previous value. A null result toasts the error, and an unauthorized reply refreshes the token
 * and checks again through UserExistsRetryListener.
 */
package com.ta.ak.caltario.activity.checkout;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

class UserExistsCallback implements ApiCall.ResponseListener {

    final ActivityCheckoutNew activity;
    final ProgressDialog progressDialog;
    final String phone;

    UserExistsCallback(ActivityCheckoutNew activity, ProgressDialog progressDialog, String phone) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.phone = phone;
    }

    @Override
    public void onResult(Object result, String errorMsg) {
        // Dismissed before any branch, so the dialog closes on every outcome.
        progressDialog.dismiss();
        if (result == null) {
            Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject object = new JSONObject((String) result);
                // The queried text must equal the server's number exactly. For example,
                // "+201001234567" does not match a reply of "201001234567", and the pref then
                // keeps its old value.
                if (object.has("mobilenumberwithcountrycode") && phone.equalsIgnoreCase(object.optString("mobilenumberwithcountrycode")) && object.has("status")) {
                    if (object.getInt("status") != 0) {
                        ViewUtils.showDebugLog("status", "user already exists");
                        Prefs.putBoolean2("isUserExistsAlready", true);
                    } else {
                        Prefs.putBoolean2("isUserExistsAlready", false);
                        ViewUtils.showDebugLog("status", "user does not exists");
                    }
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
        activity.userSession.refreshToken(new WeakReference<>(activity), new UserExistsRetryListener(this));
    }
}
