/*
 * Handles the reply to a resend started by ActivityFreeCredit.resendInvite. It closes that call's
 * progress dialog and shows an alert. On an unauthorized reply it refreshes the token and repeats
 * the resend through ResendLinkRetry.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;

class ResendLinkCallback implements ApiCall.ResultCallback2<String> {

    final ActivityFreeCredit owner;
    final ProgressDialog dialog;
    final String reason;
    final String userId;

    ResendLinkCallback(ActivityFreeCredit owner, ProgressDialog dialog, String reason, String userId) {
        this.owner = owner;
        this.dialog = dialog;
        this.reason = reason;
        this.userId = userId;
    }

    @Override
    public void onResult(String response, String error) {
        // Dismissed first on both paths, because resendInvite made the dialog non-cancellable.
        dialog.dismiss();
        if (response == null) {
            AppUtils.showAlertDialog(owner, owner.getString(R.string.app_name),
                    error);
        } else {
            AppUtils.showAlertDialog(owner, owner.getString(R.string.app_name),
                    error);
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        dialog.dismiss();
        if (owner.sessionHandler == null)
            owner.sessionHandler = new AccountManager();

        // Keeping the reason and user id here lets ResendLinkRetry send the same resend once the
        // refresh completes.
        owner.sessionHandler.refreshToken(new WeakReference<Activity>(owner),
                new ResendLinkRetry(this));
    }
}
