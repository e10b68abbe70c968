/*
 * Plain data holder shared by browse rows, search hits and favourites converted for the detail
 * screen. Nearly every field is a String, including prices, like counts and status values; only
 * timeSpan is numeric. The tag constructor marks a list entry that is not a post and leaves every
 * other field unset.
 */
package com.ta.caltario.bean;

/** A post as the browse and search lists show it (a search hit, a browse-screen row, a favourite). */
public class BrowsePostBean {
    private String postId;
    private String postName;
    private String productName;
    private String listingPrice;
    private String currencySymbol;
    private String userLikeOrNot;
    private String totalLike;
    /**
     * priceDrop alone starts as an empty string rather than null, so reading it on a fresh bean
     * never yields null unless setPriceDrop(null) is called.
     */
    private String priceDrop = "";
    private String oldPrice;
    private String status;
    private String selloutstatus;
    private String activeimageurl;
    private String thumbactiveimageurl;
    private String imgUrl;
    private String causeid;
    private String sellerId;
    private String isdispalyforsale;
    private String createDate;
    private String timestamp;
    private String countryid;
    private String tag;
    /**
     * timeSpan is a primitive long, so it reads 0 until set, while the String fields read null.
     */
    private long timeSpan;

    /**
     * The no-argument form is filled through the setters; until then every field but priceDrop is
     * null and timeSpan is 0.
     */
    public BrowsePostBean() {
    }

    /** A row that is not a post (e.g. "0" for the banner row of the search list). */
    public BrowsePostBean(String tag) {
        // Only the tag is set, so postId and the other post fields stay null on such a row.
        this.tag = tag;
    }

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }

    public String getPostName() { return postName; }
    public void setPostName(String postName) { this.postName = postName; }

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }

    public String getListingPrice() { return listingPrice; }
    public void setListingPrice(String listingPrice) { this.listingPrice = listingPrice; }

    public String getCurrencySymbol() { return currencySymbol; }
    public void setCurrencySymbol(String currencySymbol) { this.currencySymbol = currencySymbol; }

    public String getUserLikeOrNot() { return userLikeOrNot; }
    public void setUserLikeOrNot(String userLikeOrNot) { this.userLikeOrNot = userLikeOrNot; }

    public String getTotalLike() { return totalLike; }
    public void setTotalLike(String totalLike) { this.totalLike = totalLike; }

    public String getPriceDrop() { return priceDrop; }
    public void setPriceDrop(String priceDrop) { this.priceDrop = priceDrop; }

    /**
     * oldPrice, listingPrice and priceDrop are kept as separate text; nothing here computes one
     * from the others.
     */
    public String getOldPrice() { return oldPrice; }
    public void setOldPrice(String oldPrice) { this.oldPrice = oldPrice; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getSelloutstatus() { return selloutstatus; }
    public void setSelloutstatus(String selloutstatus) { this.selloutstatus = selloutstatus; }

    public String getActiveimageurl() { return activeimageurl; }
    public void setActiveimageurl(String activeimageurl) { this.activeimageurl = activeimageurl; }

    public String getThumbactiveimageurl() { return thumbactiveimageurl; }
    public void setThumbactiveimageurl(String thumbactiveimageurl) { this.thumbactiveimageurl = thumbactiveimageurl; }

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public String getCauseid() { return causeid; }
    public void setCauseid(String causeid) { this.causeid = causeid; }

    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }

    public String getIsdispalyforsale() { return isdispalyforsale; }
    public void setIsdispalyforsale(String isdispalyforsale) { this.isdispalyforsale = isdispalyforsale; }

    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }

    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public String getCountryid() { return countryid; }
    public void setCountryid(String countryid) { this.countryid = countryid; }

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }

    public long getTimeSpan() { return timeSpan; }
    public void setTimeSpan(long timeSpan) { this.timeSpan = timeSpan; }
}
