/*
 * Reports the outcome of posting a comment on the detail screen. On success it builds a ReviewBean
 * from the comment text and the stored user id, name and image, stamps it with the current UTC
 * time, and passes it to detail.addReview. An error only shows a toast. A 401 refreshes the token
 * through the activity's shared AccountManager and sends the same comment again.
 */
package com.ta.ak.caltario.activity;

import android.widget.Toast;

import com.ta.caltario.bean.ReviewBean;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.util.AccountManager;
import app.util.Prefs;

/** A saved comment is added to the screen as the signed-in user's review, dated now (UTC). */
class CommentCallback implements ApiCall.ResultCallback2<Object> {
    final ActivityAddDetail detail;
    final String postId;
    final String comment;

    CommentCallback(ActivityAddDetail detail, String postId, String comment) {
        this.detail = detail;
        this.postId = postId;
        this.comment = comment;
    }

    @Override
    public void onResult(Object result, String err) {
        if (err != null) {
            Toast.makeText(detail, err, Toast.LENGTH_LONG).show();
            return;
        }
        ReviewBean review = new ReviewBean();
        review.setReview(comment);
        // Each stored value falls back to an empty string, so a missing preference gives an empty
        // id, name or image URL rather than null.
        review.setUserId(Prefs.getString2("userid", ""));
        review.setUserName(Prefs.getString2("username", ""));
        review.setmImgUrl(Prefs.getString2("imgurl", ""));
        // The English locale keeps the AM/PM marker in English on any device language. The pattern
        // uses a 12-hour clock, so only the marker tells morning from evening.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        review.setReviewDate(format.format(new Date()));
        detail.addReview(review);
    }

    @Override
    public void onUnauthorizedAccess() {
        if (detail.accountManager == null) {
            detail.accountManager = new AccountManager();
        }
        // On retry, sendComment gets the same text and post id.
        detail.accountManager.refreshToken(new WeakReference<>(detail), params -> detail.sendComment(comment, postId));
    }
}
