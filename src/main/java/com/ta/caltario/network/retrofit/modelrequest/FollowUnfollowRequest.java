/*
 * Holds four strings (the acting user, a language, the followUserId and a status) that Gson writes
 * under their field names, with plain accessors.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class FollowUnfollowRequest {
    private String userId;
    private String language;
    private String followUserId;
    /**
     * status is a String, so the caller's text is sent as is; this class doesn't limit it to any
     * set of values.
     */
    private String status;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getFollowUserId() { return followUserId; }
    public void setFollowUserId(String followUserId) { this.followUserId = followUserId; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
