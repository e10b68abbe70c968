/*
 * Re-sends the same shipping location through the fragment's saveLocation when the token refresh
 * reports back.
 */
package app.checkout.buynow;

import com.ta.caltario.listeners.EventHandler;

class RetryListener implements EventHandler {
    final SaveCallback saveCallback;

    RetryListener(SaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void handleEvent(String... values) {
        saveCallback.fragment.saveLocation(saveCallback.bean);
    }
}
