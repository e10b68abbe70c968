/*
 * Handles the verify-code response. It dismisses the dialog and shows the server message in an
 * untitled alert when the body is null. Otherwise it advances checkout through goToNextStep
 * without reading the body. An unauthorized response refreshes the token and retries through
 * VerifyRetryListener.
 */
package app.checkout.buynow;

import android.app.ProgressDialog;

import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;

class VerifyCallback implements ApiCall.ResultCallback2<String> {
    final CodVerificationFragment fragment;
    final ProgressDialog progressDialog;
    final String code;
    final String phone;

    VerifyCallback(CodVerificationFragment fragment, ProgressDialog progressDialog, String code,
                   String phone) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.code = code;
        this.phone = phone;
    }

    @Override
    public void onResult(String s, String s1) {
        progressDialog.dismiss();
        if (s == null) {
            AppUtils.showAlertDialog(fragment.getActivity(), "", s1);
        } else {
            // verification code accepted
            fragment.goToNextStep();
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        // Reuses the helper that SendCodeCallback may already have created, and creates it only on
        // first need.
        if(fragment.authHelper == null) {
            fragment.authHelper = new AccountManager();
        }
        fragment.authHelper.refreshToken(new WeakReference<>(fragment.getActivity()), new VerifyRetryListener(this));
    }
}
