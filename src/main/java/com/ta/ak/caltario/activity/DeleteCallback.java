/*
 * Handles the reply to deleting a post from the detail screen. The progress dialog is dismissed on
 * every path. Success finishes the activity; an error appears in an alert titled with the app
 * name. On 401 the token is refreshed and deletePost runs again with the same id, type and product
 * name, which this callback keeps only for that retry.
 */
package com.ta.ak.caltario.activity;

import android.app.ProgressDialog;

import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;

/** Closes the progress dialog; a deleted post closes the detail screen, an error is shown in an alert. */
class DeleteCallback implements ApiCall.ResultCallback2<Object> {
    final ActivityAddDetail detail;
    final ProgressDialog dialog;
    final String productName;
    final String postId;
    final String type;

    DeleteCallback(ActivityAddDetail detail, ProgressDialog dialog, String productName, String postId, String type) {
        this.detail = detail;
        this.dialog = dialog;
        this.productName = productName;
        this.postId = postId;
        this.type = type;
    }

    @Override
    public void onResult(Object result, String err) {
        dialog.dismiss();
        if (err != null) {
            AppUtils.showAlertDialog(detail, detail.getString(R.string.app_name), err);
            return;
        }
        detail.finish();
    }

    @Override
    public void onUnauthorizedAccess() {
        dialog.dismiss();
        // The AccountManager is created once and stored on the activity, so later callbacks reuse
        // it.
        if (detail.accountManager == null) {
            detail.accountManager = new AccountManager();
        }
        detail.accountManager.refreshToken(new WeakReference<>(detail), params -> detail.deletePost(postId, type, productName));
    }
}
