/*
 * Runs after a token refresh that followed an unauthorized block request. It opens the block
 * confirmation dialog again for the same user rather than resending the request itself.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class BlockUserRetryListener implements EventHandler {
    final BlockUserCallback blockCallback;

    BlockUserRetryListener(BlockUserCallback blockCallback) {
        this.blockCallback = blockCallback;
    }

    @Override
    public void handleEvent(String... params) {
        BlockUserClickListener clickListenerWrapper = this.blockCallback.clickListener;
        clickListenerWrapper.chatActivity.showBlockDialog(clickListenerWrapper.userId);
    }
}
