/*
 * Plain holder for a user search result: the id, name, image URL and how many listings the user
 * has. listingCount is a long and reads 0 until set.
 */
package com.ta.caltario.bean;

/** A user as the users search index returns it. */
public class AlgoliaUsers {
    private String userID;
    private String userName;
    private String imgUrl;
    private long listingCount;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public long getListingCount() { return listingCount; }
    public void setListingCount(long listingCount) { this.listingCount = listingCount; }
}
