/*
 * After a token refresh, calls fetchPostForChat again with the saved post id, partner and source,
 * which checks the network again before fetching.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class PostDetailRetryListener implements EventHandler {
    final PostDetailCallback callback;

    PostDetailRetryListener(PostDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... params) {
        this.callback.chatActivity.fetchPostForChat(this.callback.postId, this.callback.otherUserId, this.callback.source);
    }
}
