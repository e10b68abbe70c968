/*
 * After a token refresh, reloads the same post id through loadPost, creating a new
 * PostLoadCallback.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class PostRetryListener implements EventHandler {
    final PostLoadCallback callback;

    PostRetryListener(PostLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... args) {
        callback.order.loadPost(callback.postId);
    }
}
