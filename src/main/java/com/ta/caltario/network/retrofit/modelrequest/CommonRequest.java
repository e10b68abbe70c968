/*
 * Serves as a shared request body: thirty-two optional string fields, of which any not set stay
 * null. Gson serializes the fields directly, not through the accessors, so under its default
 * settings a key appears in the JSON only for a field given a non-null value. The getters and
 * setters are plain pass-throughs, plus one extra pair that reaches userId under a second property
 * name.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class CommonRequest {
    /**
     * Every field is a String, so whatever text a setter receives is what goes out, quoted and
     * unparsed.
     */
    private String otp;
    private String userId;
    private String language;
    /**
     * language, languageId, languagePref and languageKey are four separate fields and four
     * separate JSON keys. Setting one leaves the others null, so a caller has to use the key its
     * endpoint reads.
     */
    private String languageId;
    private String languagePref;
    private String languageKey;
    private String postId;
    private String status;
    /**
     * likeValue is text like the rest: setLikeValue("1") produces "likeValue":"1" with quotes, a
     * string rather than the number 1, and the same holds for rating and position.
     */
    private String likeValue;
    private String comment;
    private String orderId;
    private String paymentId;
    private String promoCode;
    private String mobileNumber;
    private String countryId;
    private String type;
    private String orderBy;
    /**
     * timestamp and lastTimestamp are distinct keys; neither is ever filled from the other.
     */
    private String timestamp;
    private String direction;
    private String position;
    private String lastTimestamp;
    /**
     * activityType, activityId, reasonType and actionType are independent keys, and the class ties
     * no values among them together.
     */
    private String activityType;
    private String activityId;
    private String reasonType;
    private String actionType;
    private String transactionId;
    /**
     * sellerId and buyerId are sent alongside userId as separate keys; nothing here copies one id
     * into another.
     */
    private String sellerId;
    private String buyerId;
    private String rating;
    private String email;
    /**
     * parameters is a single String, so any structured content has to be turned into text before
     * it is set. Gson then quotes and escapes it as one string value.
     */
    private String parameters;
    private String itemId;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getLanguageId() { return languageId; }
    public void setLanguageId(String languageId) { this.languageId = languageId; }

    public String getLanguagePref() { return languagePref; }
    public void setLanguagePref(String languagePref) { this.languagePref = languagePref; }

    public String getLanguageKey() { return languageKey; }
    public void setLanguageKey(String languageKey) { this.languageKey = languageKey; }

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getLikeValue() { return likeValue; }
    public void setLikeValue(String likeValue) { this.likeValue = likeValue; }

    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getPaymentId() { return paymentId; }
    public void setPaymentId(String paymentId) { this.paymentId = paymentId; }

    public String getPromoCode() { return promoCode; }
    public void setPromoCode(String promoCode) { this.promoCode = promoCode; }

    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }

    public String getCountryId() { return countryId; }
    public void setCountryId(String countryId) { this.countryId = countryId; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getOrderBy() { return orderBy; }
    public void setOrderBy(String orderBy) { this.orderBy = orderBy; }

    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public String getDirection() { return direction; }
    public void setDirection(String direction) { this.direction = direction; }

    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }

    public String getLastTimestamp() { return lastTimestamp; }
    public void setLastTimestamp(String lastTimestamp) { this.lastTimestamp = lastTimestamp; }

    public String getActivityType() { return activityType; }
    public void setActivityType(String activityType) { this.activityType = activityType; }

    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }

    public String getReasonType() { return reasonType; }
    public void setReasonType(String reasonType) { this.reasonType = reasonType; }

    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }

    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }

    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }

    public String getBuyerId() { return buyerId; }
    public void setBuyerId(String buyerId) { this.buyerId = buyerId; }

    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getParameters() { return parameters; }
    public void setParameters(String parameters) { this.parameters = parameters; }

    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }

    /** Kotlin callers write the user id as the property "userid". */
    public String getUserid() { return userId; }
    /**
     * setUserid writes the same userId field as setUserId, so whichever is called last wins. The
     * JSON still has only the "userId" key, because Gson reads the field, not the accessor name.
     */
    public void setUserid(String userId) { this.userId = userId; }

    public String getOtp() { return otp; }
    public void setOtp(String otp) { this.otp = otp; }
}
