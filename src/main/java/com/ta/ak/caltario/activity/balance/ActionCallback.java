/*
 * Handles the server reply to a pending-referral action started by ActivityBalance.performAction.
 * onResult closes the progress dialog that performAction opened and shows the server's message in
 * an alert. On an unauthorized reply, it refreshes the token through the activity's shared
 * loginHelper, and ActionRetryListener then repeats the same action.
 */
package com.ta.ak.caltario.activity.balance;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;

class ActionCallback implements ApiCall.ResultCallback2<String> {

	final ActivityBalance balance;
	final ProgressDialog dialog;
	final String actionType;
	final String userId;

	ActionCallback(ActivityBalance balance, ProgressDialog dialog, String actionType, String userId) {
		this.balance = balance;
		this.dialog = dialog;
		this.actionType = actionType;
		this.userId = userId;
	}

	@Override
	public void onResult(String result, String errorMsg) {
		// The blocking, non-cancelable dialog is dismissed before the alert appears.
		dialog.dismiss();
		if (result == null) {
			AppUtils.showAlertDialog(balance, balance.getString(R.string.app_name), errorMsg);
		} else {
			AppUtils.showAlertDialog(balance, balance.getString(R.string.app_name), errorMsg);
		}
	}

	@Override
	public void onUnauthorizedAccess() {
		if (balance.loginHelper == null) {
			balance.loginHelper = new AccountManager();
		}
		WeakReference<Activity> activityRef = new WeakReference<>(balance);
		balance.loginHelper.refreshToken(activityRef, new ActionRetryListener(this));
	}
}
