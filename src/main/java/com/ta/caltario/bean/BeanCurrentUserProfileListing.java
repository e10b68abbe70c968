/*
 * Holds one entry of the current user's profile listing: post id, name, image URL, price, like
 * date and timestamp as strings, plus a currency symbol, a JSON object of extra info and a tag.
 * The annotated fields take their JSON keys from @SerializedName, so Gson maps "PostId", "Price"
 * and the rest onto the m-prefixed fields.
 */
package com.ta.caltario.bean;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class BeanCurrentUserProfileListing {
    private String currencySymbol;
    private JSONObject jsonExtraInfo;
    @SerializedName("LikeDate")
    private String mLikeDate;
    @SerializedName("PostId")
    private String mPostId;
    @SerializedName("PostImage")
    private String mPostImageUrl;
    @SerializedName("PostName")
    private String mPostName;
    @SerializedName("Price")
    private String mPrice;
    @SerializedName("TimeStamp")
    private String mTimeStamp;
    private String tag;

    /**
     * Defaults the tag to "1", the same value getTag falls back to.
     */
    public BeanCurrentUserProfileListing() {
        this.tag = "1";
    }

    public String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public JSONObject getJsonExtraInfo() {
        return this.jsonExtraInfo;
    }

    /**
     * Returns "1" when the tag is null or empty, so setTag("") or new
     * BeanCurrentUserProfileListing(null) still reads back as "1".
     */
    public String getTag() {
        String tag = this.tag;
        return (tag == null || tag.isEmpty()) ? "1" : this.tag;
    }

    public String getmLikeDate() {
        return this.mLikeDate;
    }

    public String getmPostId() {
        return this.mPostId;
    }

    public String getmPostImageUrl() {
        return this.mPostImageUrl;
    }

    public String getmPostName() {
        return this.mPostName;
    }

    public String getmPrice() {
        return this.mPrice;
    }

    public String getmTimeStamp() {
        return this.mTimeStamp;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setJsonExtraInfo(JSONObject jsonExtraInfo) {
        this.jsonExtraInfo = jsonExtraInfo;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setmLikeDate(String mLikeDate) {
        this.mLikeDate = mLikeDate;
    }

    public void setmPostId(String mPostId) {
        this.mPostId = mPostId;
    }

    public void setmPostImageUrl(String mPostImageUrl) {
        this.mPostImageUrl = mPostImageUrl;
    }

    public void setmPostName(String mPostName) {
        this.mPostName = mPostName;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public void setmTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    /**
     * Stores the tag exactly as given, including null or empty; only getTag substitutes "1".
     */
    public BeanCurrentUserProfileListing(String tag) {
        this.tag = tag;
    }
}
