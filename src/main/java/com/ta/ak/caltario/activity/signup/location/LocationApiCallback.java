/*
 * Callback that loadCountries passes to the global-settings request when no countries are cached.
 * On any result, with or without an error, it re-reads CountryManager's list into the activity and
 * calls the wrapped callback with nulls. On unauthorized access it refreshes the token and,
 * through RetryCallback, repeats loadCountries with the same wrapped callback.
 */
package com.ta.ak.caltario.activity.signup.location;

import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.CountryManager;

class LocationApiCallback implements ApiCall.ResultCallback2 {
    final ActivityLocation activity;
    final ApiCall.ResultCallback2 callback;

    LocationApiCallback(ActivityLocation activity, ApiCall.ResultCallback2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(Object res, String error) {
        activity.countries = CountryManager.getCountries();
        callback.onResult(null, null);
    }

    @Override
    public void onUnauthorizedAccess() {
        if (activity.userSession == null) activity.userSession = new AccountManager();
        activity.userSession.refreshToken(
                new WeakReference<>(activity),
                new RetryCallback(LocationApiCallback.this)

        );
    }
}
