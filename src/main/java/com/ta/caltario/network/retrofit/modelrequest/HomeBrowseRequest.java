package com.ta.caltario.network.retrofit.modelrequest;

import com.google.gson.annotations.SerializedName;

/** Body of the V1/Product browse-screen endpoints: the user, the paging timestamp and a category. */
public class HomeBrowseRequest {
    /**
     * userid and categoryid are primitives, so both are always sent, as 0 when unset; only the
     * Long timestamp can be left out.
     */
    private long userid;
    /** Public too: HomeBrowseFragment writes it as the field "Timestamp". */
    @SerializedName("timestamp")
    public Long Timestamp;
    private int categoryid;

    public long getUserid() { return userid; }
    public void setUserid(long userid) { this.userid = userid; }

    public Long getTimestamp() { return Timestamp; }
    public void setTimestamp(Long timestamp) { this.Timestamp = timestamp; }

    public int getCategoryid() { return categoryid; }
    public void setCategoryid(int categoryid) { this.categoryid = categoryid; }
}
