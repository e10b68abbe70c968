/*
 * Receives the post fetched for a chat opened from a push or the activity list. An error message
 * shows as a long toast and nothing is bound. Otherwise bindPost fills the top bar and loads
 * history for the saved source. An unauthorized reply refreshes the token and repeats the fetch
 * through PostDetailRetryListener.
 */
package com.ta.ak.caltario.activity;

import android.widget.Toast;

import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

class PostDetailCallback implements ApiCall.ResultCallback2<BeanGetAllPosts> {
    final ChatActivity chatActivity;
    final String source;
    final String postId;
    final String otherUserId;

    PostDetailCallback(ChatActivity chatActivity, String source, String postId, String otherUserId) {
        this.chatActivity = chatActivity;
        this.source = source;
        this.postId = postId;
        this.otherUserId = otherUserId;
    }

    @Override
    public void onResult(BeanGetAllPosts result, String errorMessage) {
        if (errorMessage != null) {
            Toast.makeText(this.chatActivity, errorMessage, Toast.LENGTH_LONG).show();
            return;
        }
        this.chatActivity.bindPost(result, "", this.source);
    }

    @Override
    public void onUnauthorizedAccess() {
        if (this.chatActivity.accountManager == null) {
            this.chatActivity.accountManager = new AccountManager();
        }
        this.chatActivity.accountManager.refreshToken(new WeakReference<>(this.chatActivity), new PostDetailRetryListener(this));
    }
}
