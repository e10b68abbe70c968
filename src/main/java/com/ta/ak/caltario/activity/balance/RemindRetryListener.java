/*
 * Resends the SMS reminder after a token refresh, calling remindUser again with the user id kept
 * in the RemindCallback.
 */
package com.ta.ak.caltario.activity.balance;

import com.ta.caltario.listeners.EventHandler;

class RemindRetryListener implements EventHandler {

	final RemindCallback callback;

	RemindRetryListener(RemindCallback callback) {
		this.callback = callback;
	}

	@Override
	public void handleEvent(String... data) {
		callback.balance.remindUser(callback.userId);
	}
}
