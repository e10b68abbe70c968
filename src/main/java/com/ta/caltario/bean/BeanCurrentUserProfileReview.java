/*
 * Holds one review from the current user's profile: review id, post id, post image URL, review
 * text, review date and timestamp. Every field is a string bound through @SerializedName to a
 * capitalised JSON key, so Gson can fill an instance straight from a response.
 */
package com.ta.caltario.bean;

import com.google.gson.annotations.SerializedName;

public class BeanCurrentUserProfileReview {
    @SerializedName("PostId")
    private String mPostId;
    @SerializedName("PostImage")
    private String mPostImageUrl;
    @SerializedName("Review")
    private String mReview;
    @SerializedName("ReviewDate")
    private String mReviewDate;
    @SerializedName("TimeStamp")
    private String mTimeStamp;
    /**
     * The only field without the m prefix; its JSON key is "ReviewId", not the field name.
     */
    @SerializedName("ReviewId")
    private String reviewId;

    public String getReviewId() {
        return this.reviewId;
    }

    public String getmPostId() {
        return this.mPostId;
    }

    public String getmPostImageUrl() {
        return this.mPostImageUrl;
    }

    public String getmReview() {
        return this.mReview;
    }

    public String getmReviewDate() {
        return this.mReviewDate;
    }

    public String getmTimeStamp() {
        return this.mTimeStamp;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public void setmPostId(String mPostId) {
        this.mPostId = mPostId;
    }

    public void setmPostImageUrl(String mPostImageUrl) {
        this.mPostImageUrl = mPostImageUrl;
    }

    public void setmReview(String mReview) {
        this.mReview = mReview;
    }

    public void setmReviewDate(String mReviewDate) {
        this.mReviewDate = mReviewDate;
    }

    public void setmTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }
}
