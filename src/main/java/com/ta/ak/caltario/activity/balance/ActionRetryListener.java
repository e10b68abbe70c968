/*
 * Retries a pending-referral action once the token refresh finishes, calling performAction again
 * with the action type and user id kept in the ActionCallback.
 */
package com.ta.ak.caltario.activity.balance;

import com.ta.caltario.listeners.EventHandler;

class ActionRetryListener implements EventHandler {

	final ActionCallback callback;

	ActionRetryListener(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void handleEvent(String... data) {
		callback.balance.performAction(callback.actionType, callback.userId);
	}
}
