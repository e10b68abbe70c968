/*
 * Receives the fetched post for the detail screen. On success it binds the post, then hides the
 * loading image, then observes the seller's status, all from the same result. An error only shows
 * a toast and does not call hideAnimatingImage. A 401 refreshes the token and calls fetchPost
 * again for the same id.
 */
package com.ta.ak.caltario.activity;

import android.widget.Toast;

import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

/** Binds the full post on the detail screen and starts watching the seller's presence; on 401 it refreshes the token and fetches again. */
class PostFetchCallback implements ApiCall.ResultCallback2<BeanGetAllPosts> {
    final ActivityAddDetail detail;
    final String postId;

    PostFetchCallback(ActivityAddDetail detail, String postId) {
        this.detail = detail;
        this.postId = postId;
    }

    @Override
    public void onResult(BeanGetAllPosts result, String err) {
        if (err != null) {
            Toast.makeText(detail, err, Toast.LENGTH_LONG).show();
            return;
        }
        detail.bindPostDetails(result);
        detail.hideAnimatingImage();
        detail.observeSellerStatus(result);
    }

    @Override
    public void onUnauthorizedAccess() {
        if (detail.accountManager == null) {
            detail.accountManager = new AccountManager();
        }
        detail.accountManager.refreshToken(new WeakReference<>(detail), params -> detail.fetchPost(postId));
    }
}
