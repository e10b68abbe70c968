/*
 * Turns the other user's last update time into the toolbar status text. The epoch value becomes
 * relative text, and that text decides between "active now" and "active ... ago". An unauthorized
 * reply refreshes the token and repeats the lookup through LastActiveRetryListener.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.bean.IntercomUserObject;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.DateUtils;

class LastActiveCallback implements ApiCall.ResultCallback2<IntercomUserObject> {
    final ChatActivity chatActivity;
    final String userId;

    LastActiveCallback(ChatActivity chatActivity, String userId) {
        this.chatActivity = chatActivity;
        this.userId = userId;
    }

    @Override
    public void onResult(IntercomUserObject result, String errorMessage) {
        try {
            this.chatActivity.lastActiveText = DateUtils.getRelativeTimeFromEpoch(result.getUpdatedAt().intValue());
            if (this.chatActivity.lastActiveText != null) {
                // The count is the digits left after removing everything else, and the letter
                // checks ignore case. A text "5m" gives 5 and shows the ago text, "3m" shows
                // active now, and any text containing "s" shows active now. Text with no digits
                // throws, and the error is only logged.
                int timeAgo = Integer.valueOf(this.chatActivity.lastActiveText.replaceAll("\\D+", ""));
                if (!this.chatActivity.lastActiveText.toLowerCase().contains("s")
                        && (!this.chatActivity.lastActiveText.toLowerCase().contains("m") || timeAgo > 4)) {
                    this.chatActivity.activeStatusText.setText(String.format(this.chatActivity.getString(R.string.active_time_ago), new Object[]{this.chatActivity.lastActiveText}));
                } else {
                    this.chatActivity.activeStatusText.setText(this.chatActivity.getString(R.string.active_now));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        if (this.chatActivity.accountManager == null) {
            this.chatActivity.accountManager = new AccountManager();
        }
        this.chatActivity.accountManager.refreshToken(new WeakReference<>(this.chatActivity), new LastActiveRetryListener(this));
    }
}
