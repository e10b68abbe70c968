/*
 * After a token refresh, uploads the activity's currently selected image again with the same local
 * preview uri.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class ImagesRetryListener implements EventHandler {
    final ImagesResultCallback callback;

    ImagesRetryListener(ImagesResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... params) {
        this.callback.chatActivity.uploadImage(this.callback.localUri);
    }
}
