/*
 * Handles the server reply to a block-user request that the chat screen's confirmation dialog
 * started. A non-empty result with no login message opens the home activity. An unauthorized reply
 * refreshes the token, and BlockUserRetryListener then shows the block dialog again so the user
 * confirms once more.
 */
package com.ta.ak.caltario.activity;

import android.content.Intent;

import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

class BlockUserCallback implements ApiCall.ResultCallback2<String> {
    final BlockUserClickListener clickListener;

    BlockUserCallback(BlockUserClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(String result, String loginNeeded) {
        // All three conditions must hold. An empty result or a login message leaves the user on
        // the chat screen.
        if (loginNeeded == null && result != null && !result.isEmpty()) {
            Intent refreshHomeIntent = new Intent(this.clickListener.chatActivity, CaltaRioHomeActivity.class);
            refreshHomeIntent.setFlags(603979776);
            this.clickListener.chatActivity.startActivity(refreshHomeIntent);
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        if (this.clickListener.chatActivity.accountManager == null) {
            this.clickListener.chatActivity.accountManager = new AccountManager();
        }
        this.clickListener.chatActivity.accountManager.refreshToken(new WeakReference<>(this.clickListener.chatActivity), new BlockUserRetryListener(this));
    }
}
