/*
 * Resends the social registration after a token refresh, calling registerSocialUser with the
 * names, email, social id and login type that LoginResultCallback captured.
 */
package com.ta.ak.caltario.activity.signup.mobileverification;

import com.ta.caltario.listeners.EventHandler;

class RetryLoginListener implements EventHandler {
    final LoginResultCallback callback;

    RetryLoginListener(LoginResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... params) {
        callback.activity.registerSocialUser(callback.firstName,
                callback.lastName, callback.email, callback.socialId, callback.loginType);
    }
}
