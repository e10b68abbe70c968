/*
 * Dialog button listener that sends the user from the withdrawal result to the dashboard with
 * FLAG_ACTIVITY_CLEAR_TOP, using the callback's owning activity as context.
 */
package com.ta.ak.caltario.activity.withdrawal.view;

import android.content.DialogInterface;
import android.content.Intent;

import app.util.AppUtils;

class OnConfirmClickListener implements DialogInterface.OnClickListener {

    final WithdrawalSubmitCallback callback;

    OnConfirmClickListener(WithdrawalSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.navigateToDashboard(callback.owner, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
