/*
 * Reruns loadProfile with the failed callback's activity reference and avatar view once
 * refreshToken succeeds; the event parameters are ignored.
 */
package app.util;

import com.ta.caltario.listeners.EventHandler;

class RetryRefreshListener implements EventHandler {

    final RefreshCallback refreshCallback;

    RetryRefreshListener(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void handleEvent(String... params) {
        refreshCallback.accountManager.loadProfile(refreshCallback.activityRef, refreshCallback.avatarView);
    }
}
