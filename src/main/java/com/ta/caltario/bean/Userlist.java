/*
 * Holds one rating record as two plain strings, the post id and the id of the user who rated, with
 * no checks in either accessor.
 */
package com.ta.caltario.bean;

/** One rating of a user ("GetUserListWhoGaveRatingtouser"). */
public class Userlist {
    private String postid;
    private String useridwhogiverating;

    public String getPostid() { return postid; }
    public void setPostid(String postid) { this.postid = postid; }

    public String getUserIdwhogiverating() { return useridwhogiverating; }
    public void setUserIdwhogiverating(String useridwhogiverating) { this.useridwhogiverating = useridwhogiverating; }
}
