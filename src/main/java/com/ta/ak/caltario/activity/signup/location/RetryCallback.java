/*
 * Handler for a completed token refresh. It reruns loadCountries on the owning
 * LocationApiCallback's activity, passing that callback's wrapped callback, so the country fetch
 * starts over.
 */
package com.ta.ak.caltario.activity.signup.location;

import com.ta.caltario.listeners.EventHandler;

class RetryCallback implements EventHandler {
    final LocationApiCallback owner;

    RetryCallback(LocationApiCallback owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(String... args) {
        LocationApiCallback caller = owner;
        caller.activity.loadCountries(caller.callback);
    }
}
