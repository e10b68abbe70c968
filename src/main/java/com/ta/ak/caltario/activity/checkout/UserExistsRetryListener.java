/*
 * After a token refresh, repeats the account check for the same phone number.
 */
package com.ta.ak.caltario.activity.checkout;

import com.ta.caltario.listeners.EventHandler;

class UserExistsRetryListener implements EventHandler {
    private final UserExistsCallback callback;

    UserExistsRetryListener(UserExistsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... args) {
        callback.activity.checkUserExists(callback.phone);
    }
}
