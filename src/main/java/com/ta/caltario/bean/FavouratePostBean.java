/*
 * Holds one liked post as thirteen mutable strings, each null until its setter runs and returned
 * unchanged. Price, like count, flags and times arrive as text, so a list cell must parse them and
 * handle null. The currency symbol is stored apart from the price and has to be joined to it for
 * display.
 */
package com.ta.caltario.bean;

/** A post the user liked ("GetFavourieItemByUserid"). */
public class FavouratePostBean {
    private String postid;
    private String postName;
    private String listingPrice;
    private String currencySymbol;
    private String activeimageurl;
    /**
     * Two image URLs are held, a full one and a thumbnail, and either may be null on its own.
     */
    private String thumbactiveimageurl;
    /**
     * userLikeOrNot and totalLike are separate strings, so a like toggle must update both; nothing
     * here keeps them consistent.
     */
    private String userLikeOrNot;
    private String totalLike;
    private String status;
    private String isdispalyforsale;
    /**
     * timespan and createdate are both kept as given, and neither is parsed or checked against the
     * other.
     */
    private String timespan;
    private String createdate;
    private String selleruserid;

    public String getPostid() { return postid; }
    public void setPostid(String postid) { this.postid = postid; }

    public String getPostName() { return postName; }
    public void setPostName(String postName) { this.postName = postName; }

    public String getListingPrice() { return listingPrice; }
    public void setListingPrice(String listingPrice) { this.listingPrice = listingPrice; }

    public String getCurrencySymbol() { return currencySymbol; }
    public void setCurrencySymbol(String currencySymbol) { this.currencySymbol = currencySymbol; }

    public String getActiveimageurl() { return activeimageurl; }
    public void setActiveimageurl(String activeimageurl) { this.activeimageurl = activeimageurl; }

    public String getThumbactiveimageurl() { return thumbactiveimageurl; }
    public void setThumbactiveimageurl(String thumbactiveimageurl) { this.thumbactiveimageurl = thumbactiveimageurl; }

    public String getUserLikeOrNot() { return userLikeOrNot; }
    public void setUserLikeOrNot(String userLikeOrNot) { this.userLikeOrNot = userLikeOrNot; }

    public String getTotalLike() { return totalLike; }
    public void setTotalLike(String totalLike) { this.totalLike = totalLike; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getIsdispalyforsale() { return isdispalyforsale; }
    public void setIsdispalyforsale(String isdispalyforsale) { this.isdispalyforsale = isdispalyforsale; }

    public String getTimespan() { return timespan; }
    public void setTimespan(String timespan) { this.timespan = timespan; }

    public String getCreatedate() { return createdate; }
    public void setCreatedate(String createdate) { this.createdate = createdate; }

    public String getSelleruserid() { return selleruserid; }
    public void setSelleruserid(String selleruserid) { this.selleruserid = selleruserid; }
}
