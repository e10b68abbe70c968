package com.ta.ak.caltario.activity;

import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

/** The like/unlike reply: the screen already shows the new state, so only a 401 matters (token refresh, then the same request again). */
class RefreshCallback implements ApiCall.ResultCallback2<Object> {
    final ActivityAddDetail detail;
    final String status;
    final String postId;

    RefreshCallback(ActivityAddDetail detail, String status, String postId) {
        this.detail = detail;
        this.status = status;
        this.postId = postId;
    }

    /**
     * Empty: success needs no action and an error is not shown.
     */
    @Override
    public void onResult(Object result, String err) {
    }

    @Override
    public void onUnauthorizedAccess() {
        if (detail.accountManager == null) {
            detail.accountManager = new AccountManager();
        }
        // Sends the same status for the same post again after the refresh.
        detail.accountManager.refreshToken(new WeakReference<>(detail), params -> detail.setLikeStatus(postId, status));
    }
}
