/*
 * Event handler passed to a token refresh; it reruns the fragment's order-detail lookup for the
 * callback's stored order id.
 */
package app.feed;

import com.ta.caltario.listeners.EventHandler;

class OrderDetailRetry implements EventHandler {
    final OrderDetailCallback callback;

    OrderDetailRetry(OrderDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... args) {
        this.callback.feedFragment.openOrderDetails(this.callback.orderId);
    }
}
