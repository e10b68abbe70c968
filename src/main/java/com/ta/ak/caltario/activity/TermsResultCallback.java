/*
 * Handles the terms fetch result for ActivityTermsAndPolicy. Both outcomes dismiss the progress
 * dialog; a result either loads the returned HTML or shows the error, and unauthorized access
 * refreshes the token so ReloadListener can fetch again.
 */
package com.ta.ak.caltario.activity;

import android.app.ProgressDialog;

import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TermsResultCallback implements ApiCall.ResultCallback2<String> {

    final ActivityTermsAndPolicy policy;
    final ProgressDialog dialog;
    final int type;

    TermsResultCallback(ActivityTermsAndPolicy policy, ProgressDialog dialog, int type) {
        this.policy = policy;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onResult(String response, String errorMessage) {
        dialog.dismiss();
        // A null response means failure, so errorMessage is shown instead.
        if (response == null) {
            AppUtils.showAlertDialog(
                    policy,
                    policy.getString(R.string.app_name),
                    errorMessage);
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            // Reads the HTML from the "metter" key. A missing key loads an empty string, and
            // invalid JSON is only logged.
            policy.loadHtml(object.optString("metter"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        dialog.dismiss();
        if (policy.authHelper == null)
            policy.authHelper = new AccountManager();
        policy.authHelper.refreshToken(new WeakReference<>(policy), new ReloadListener(this));
    }

}
