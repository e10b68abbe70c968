/*
 * Handles the reply to an SMS reminder sent by ActivityBalance.remindUser and shows the server's
 * message in an alert. On an unauthorized reply, it refreshes the token through the activity's
 * shared loginHelper, creating it when null. RemindRetryListener then resends the reminder.
 */
package com.ta.ak.caltario.activity.balance;

import android.app.Activity;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;

class RemindCallback implements ApiCall.ResultCallback2<String> {

	final ActivityBalance balance;
	final String userId;

	RemindCallback(ActivityBalance balance, String userId) {
		this.balance = balance;
		this.userId = userId;
	}

	@Override
	public void onResult(String result, String errorMsg) {
		// The alert shows errorMsg whatever result holds.
		AppUtils.showAlertDialog(balance, balance.getString(R.string.app_name), errorMsg);
	}

	@Override
	public void onUnauthorizedAccess() {
		if (balance.loginHelper == null) {
			balance.loginHelper = new AccountManager();
		}
		WeakReference<Activity> activity = new WeakReference<>(balance);
		balance.loginHelper.refreshToken(activity, new RemindRetryListener(this));
	}
}
