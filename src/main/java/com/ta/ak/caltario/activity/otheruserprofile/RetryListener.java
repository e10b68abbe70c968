/*
 * After a token refresh, reloads ratings through the callback's listing for its stored user id,
 * ignoring the event data.
 */
package com.ta.ak.caltario.activity.otheruserprofile;

import com.ta.caltario.listeners.EventHandler;

class RetryListener implements EventHandler {

    final RatingCallback callback;

    RetryListener(RatingCallback callback) {
        this.callback = callback;
    }


    @Override
    public void handleEvent(String... data) {
        callback.listing.loadRatings(callback.userId);
    }
}
