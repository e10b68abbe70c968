/*
 * Carries one feed row as mutable fields covering who acted, the message and tag, the post
 * concerned, read state, location, time, and order and rating details. All fields but one are
 * strings left null until set, so one class can hold any kind of row, with each kind filling only
 * the fields it uses. The getters hand back exactly what was stored, with no parsing and no
 * defaults.
 */
package com.ta.caltario.bean;

/** One row of the activity feed (a chat, comment, like, follow, review or order event). */
public class CaltaRioFragmentActivityBean {
    private String activityid;
    private String userID;
    private String userName;
    private String imgUrl;
    private String message;
    /**
     * tag is stored as given and no set of allowed values is enforced here, so code that switches
     * on it must cope with unknown or null text.
     */
    private String tag;
    private String postId;
    private String postName;
    private String postImage;
    /**
     * isRead is a string, not a boolean, so a read check must compare text and treat null as a
     * separate case.
     */
    private String isRead;
    /**
     * Latitude and longitude are text, so convert them to numbers before any distance or map use
     * and guard against null or unparsable values.
     */
    private String latitude;
    private String longitude;
    private String createDate;
    private String timestamp;
    private String reviewId;
    private String userBlock;
    private String userBlockFromId;
    private String paymentid;
    /**
     * orderstatus and orderstatusold are kept side by side so a row can carry both the current and
     * the previous status; nothing here checks that they differ.
     */
    private String orderstatus;
    private String orderstatusold;
    private String sellerId;
    private String isratetoseller;
    private String isratetobuyer;
    /**
     * ratingToWhomStatus is the only primitive field, so unlike the strings it is never null and
     * reads 0 until set.
     */
    private int ratingToWhomStatus;

    public String getActivityid() { return activityid; }
    public void setActivityid(String activityid) { this.activityid = activityid; }

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }

    public String getPostName() { return postName; }
    public void setPostName(String postName) { this.postName = postName; }

    public String getPostImage() { return postImage; }
    public void setPostImage(String postImage) { this.postImage = postImage; }

    public String getIsRead() { return isRead; }
    public void setIsRead(String isRead) { this.isRead = isRead; }

    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }

    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }

    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }

    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public String getReviewId() { return reviewId; }
    public void setReviewId(String reviewId) { this.reviewId = reviewId; }

    public String getUserBlock() { return userBlock; }
    public void setUserBlock(String userBlock) { this.userBlock = userBlock; }

    public String getUserBlockFromId() { return userBlockFromId; }
    public void setUserBlockFromId(String userBlockFromId) { this.userBlockFromId = userBlockFromId; }

    public String getPaymentid() { return paymentid; }
    public void setPaymentid(String paymentid) { this.paymentid = paymentid; }

    public String getOrderstatus() { return orderstatus; }
    public void setOrderstatus(String orderstatus) { this.orderstatus = orderstatus; }

    public String getOrderstatusold() { return orderstatusold; }
    public void setOrderstatusold(String orderstatusold) { this.orderstatusold = orderstatusold; }

    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }

    public String getIsratetoseller() { return isratetoseller; }
    public void setIsratetoseller(String isratetoseller) { this.isratetoseller = isratetoseller; }

    public String getIsratetobuyer() { return isratetobuyer; }
    public void setIsratetobuyer(String isratetobuyer) { this.isratetobuyer = isratetobuyer; }

    public int getRatingToWhomStatus() { return ratingToWhomStatus; }
    public void setRatingToWhomStatus(int ratingToWhomStatus) { this.ratingToWhomStatus = ratingToWhomStatus; }
}
