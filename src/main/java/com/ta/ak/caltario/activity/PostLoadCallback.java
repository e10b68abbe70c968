/*
 * Receives the post requested by loadPost: a non-null error is toasted, otherwise the result goes
 * to bindPost. An unauthorized response refreshes the token and reloads the same post id through
 * PostRetryListener.
 */
package com.ta.ak.caltario.activity;

import android.widget.Toast;

import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

class PostLoadCallback implements ApiCall.ResultCallback2<BeanGetAllPosts> {
    final ActivityAcceptOrder order;
    final String postId;

    PostLoadCallback(ActivityAcceptOrder order, String postId) {
        this.order = order;
        this.postId = postId;
    }

    @Override
    public void onResult(BeanGetAllPosts result, String err) {
        // Failure is judged by err, not by result; a null result without an error reaches
        // bindPost, which returns on null.
        if (err != null) {
            Toast.makeText(order, err, Toast.LENGTH_LONG).show();
            return;
        }
        order.bindPost(result);
    }

    @Override
    public void onUnauthorizedAccess() {
        if (order.loginHelper == null) {
            order.loginHelper = new AccountManager();
        }
        order.loginHelper.refreshToken(new WeakReference<>(order), new PostRetryListener(this));
    }
}
