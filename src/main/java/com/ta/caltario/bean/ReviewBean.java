/*
 * Maps one review's JSON object onto private fields through @SerializedName. The annotation fixes
 * the key each field reads, whatever the m-prefixed field names or the accessor names are.
 */
package com.ta.caltario.bean;

import com.google.gson.annotations.SerializedName;

public class ReviewBean {

	@SerializedName("Review")
	private String mReview;
	
	@SerializedName("ReviewDate")
	private String mReviewDate;

    @SerializedName("FirstName")
	private String mFirstName;


	
	@SerializedName("ImgUrl")
	private String mImgUrl;  


	
	@SerializedName("LastName")
	private String mLastName;  

	
	@SerializedName("ReviewId")
	private String mReviewId;
	
	@SerializedName("UserID")
	private String mUserId;
	
	@SerializedName("Username")
	private String mUsername;
	
	
	public String getReview() {
		return mReview;
	}
	public void setReview(String pReview) {
		this.mReview = pReview;
	}
	public String getReviewDate() {
		return mReviewDate;
	}
	public void setReviewDate(String pReviewDate) {
		this.mReviewDate = pReviewDate;
	}
	public String getReviewId() {
		return mReviewId;
	}
	public void setReviewId(String pReviewId) {
		this.mReviewId = pReviewId;
	}
	public String getUserId() {
		return mUserId;
	}
	public void setUserId(String pUserId) {
		this.mUserId = pUserId;
	}
	/**
	 * Reads the field bound to the Username key; the accessor's capital N has no effect on the
	 * mapping.
	 */
	public String getUserName() {
		return mUsername;
	}
	public void setUserName(String pusername) {
		this.mUsername = pusername;
	}
	public String getmFirstName() {
		return mFirstName;
	}
	public void setmFirstName(String pFirstName) {
		this.mFirstName = pFirstName;
	}
	public String getmImgUrl() {
		return mImgUrl;
	}
	public void setmImgUrl(String pImgUrl) {
		this.mImgUrl = pImgUrl;
	}
	public String getmLastName() {
		return mLastName;
	}
	public void setmLastName(String pLastName) {
		this.mLastName = pLastName;
	}
}
