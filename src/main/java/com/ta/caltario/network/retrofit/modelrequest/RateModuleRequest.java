package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class RateModuleRequest {
    private String userId;
    /**
     * rating is a String, sent as formatted.
     */
    private String rating;
    /**
     * The key is "comments", plural, unlike the "comment" of RateUserRequest and
     * RateShippingCompanyRequest.
     */
    private String comments;
    private String s;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }

    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }

    public String getS() { return s; }
    public void setS(String s) { this.s = s; }
}
