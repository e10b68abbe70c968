/*
 * After a token refresh, resubmits the same bean and post id through submitLocation, which shows a
 * new progress dialog.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class SubmitRetryListener implements EventHandler {
    final OrderSubmitCallback callback;

    SubmitRetryListener(OrderSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... args) {
        callback.order.submitLocation(callback.bean, callback.postId);
    }
}
