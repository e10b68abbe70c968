/*
 * Finishes a report request from the detail screen. The progress dialog is dismissed first on both
 * paths. The alert then shows the error text when there is one, otherwise the server's result
 * string. On 401 the dialog is closed before the token refresh, and the refresh handler calls
 * reportPost again for the same post.
 */
package com.ta.ak.caltario.activity;

import android.app.ProgressDialog;

import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;

/** Closes the progress dialog and shows the server's answer (or the error) in an alert. */
class ReportCallback implements ApiCall.ResultCallback2<String> {
    final ActivityAddDetail detail;
    final ProgressDialog dialog;
    final String postId;

    ReportCallback(ActivityAddDetail detail, ProgressDialog dialog, String postId) {
        this.detail = detail;
        this.dialog = dialog;
        this.postId = postId;
    }

    @Override
    public void onResult(String result, String err) {
        dialog.dismiss();
        AppUtils.showAlertDialog(detail, detail.getString(R.string.app_name), err != null ? err : result);
    }

    @Override
    public void onUnauthorizedAccess() {
        dialog.dismiss();
        if (detail.accountManager == null) {
            detail.accountManager = new AccountManager();
        }
        detail.accountManager.refreshToken(new WeakReference<>(detail), params -> detail.reportPost(postId));
    }
}
