/*
 * Handles the code-check response. onResult first dismisses the dialog. Any non-null result counts
 * as success and finishes the activity with the phone number, while a null result shows errorMsg
 * in an alert with an empty title.
 */
package com.ta.ak.caltario.activity.checkout;

import android.app.ProgressDialog;

import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;

class VerifyCodeCallback implements ApiCall.ResultCallback2<String> {

    final ActivityCodVerification verification;
    final ProgressDialog dialog;
    final String code;
    final String phone;

    VerifyCodeCallback(ActivityCodVerification verification, ProgressDialog dialog, String code, String phone) {
        this.verification = verification;
        this.dialog = dialog;
        this.code = code;
        this.phone = phone;
    }

    @Override
    public void onResult(String result, String errorMsg) {
        dialog.dismiss();

        if (null == result) {
            AppUtils.showAlertDialog(verification, "", errorMsg);
        } else {
            verification.returnPhoneResult();
        }

    }

    @Override
    public void onUnauthorizedAccess() {
        // On an unauthorized response the shared handler refreshes the token, and
        // RetryVerifyListener re-submits the same code and phone.
        if (verification.unauthorizedHandler == null) {
            verification.unauthorizedHandler = new AccountManager();
        }
        verification.unauthorizedHandler.refreshToken(new WeakReference<>(verification), new RetryVerifyListener(this));
    }
}
