/*
 * Event handler given to a token refresh. It replays onActivityResult with the stored request
 * code, result code and intent, which sends the status update again.
 */
package app.feed;

import com.ta.caltario.listeners.EventHandler;

class SellerAcceptOrderRetry implements EventHandler {
    final SellerAcceptOrderCallback callback;

    SellerAcceptOrderRetry(SellerAcceptOrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... args) {
        this.callback.feedFragment.onActivityResult(this.callback.requestCode, this.callback.resultCode, this.callback.intent);
    }
}
