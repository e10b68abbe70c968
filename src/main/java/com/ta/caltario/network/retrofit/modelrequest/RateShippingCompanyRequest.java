/*
 * Holds nine strings for rating a shipping company on one order: the rating user and language, the
 * order, post, buyer and seller ids, the company id, a rating and a comment. Gson writes each
 * field under its own name and, with default settings, skips the ones left null.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class RateShippingCompanyRequest {
    private String userId;
    private String language;
    private String orderId;
    private String postId;
    private String buyerId;
    private String sellerId;
    private String shippingCompanyId;
    /**
     * rating is text, so a value such as "4.5" is sent exactly as given. No range or numeric check
     * happens in this class.
     */
    private String rating;
    /**
     * The comment goes out as one JSON string, with Gson escaping any quotes or line breaks in it.
     */
    private String comment;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }

    public String getBuyerId() { return buyerId; }
    public void setBuyerId(String buyerId) { this.buyerId = buyerId; }

    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }

    public String getShippingCompanyId() { return shippingCompanyId; }
    public void setShippingCompanyId(String shippingCompanyId) { this.shippingCompanyId = shippingCompanyId; }

    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }

    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
}
