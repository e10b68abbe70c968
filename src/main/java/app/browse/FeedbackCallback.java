/*
 * Handles the result of a feedback submission. A normal result is ignored, while an unauthorized
 * response refreshes the token through the fragment's AccountManager and then, via RetryListener,
 * resends the same rating and text.
 */
package app.browse;

import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

class FeedbackCallback implements ApiCall.ResultCallback2<String> {
    final BrowseFragment fragment;
    final int rating;
    final String feedback;

    FeedbackCallback(final BrowseFragment fragment, int rating, String feedback) {
        this.fragment = fragment;
        this.rating = rating;
        this.feedback = feedback;
    }

    @Override
    public void onResult(String result, String error) {

    }

    @Override
    public void onUnauthorizedAccess() {
        if (fragment.authHelper == null) {
            fragment.authHelper = new AccountManager();
        }
        fragment.authHelper.refreshToken(new WeakReference<>(fragment.getActivity()), new RetryListener(this));
    }
}
