/*
 * Dismiss listener for the withdrawal result dialog that returns to the dashboard with
 * FLAG_ACTIVITY_CLEAR_TOP, using the callback's owning activity, whichever way the dialog closes.
 */
package com.ta.ak.caltario.activity.withdrawal.view;

import android.content.DialogInterface;
import android.content.Intent;

import app.util.AppUtils;

class OnDismissReturnListener implements DialogInterface.OnDismissListener {

    final WithdrawalSubmitCallback callback;

    OnDismissReturnListener(WithdrawalSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.navigateToDashboard(callback.owner, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
