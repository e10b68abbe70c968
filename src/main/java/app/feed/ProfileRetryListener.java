/*
 * After a token refresh, repeats the profile request of its ProfileDataCallback with the same
 * timestamp, direction and position.
 */
package app.feed;

import com.ta.caltario.listeners.EventHandler;

class ProfileRetryListener implements EventHandler {
    final ProfileDataCallback callback;

    ProfileRetryListener(ProfileDataCallback profileDataCallback) {
        this.callback = profileDataCallback;
    }

    @Override
    public void handleEvent(String... args) {
        this.callback.fragment.loadProfile(this.callback.timeStamp, this.callback.direction, this.callback.position);
    }
}
