/*
 * Holds nine strings for rating one party of a transaction: payment, transaction, post, seller and
 * buyer ids, the rating user and language, a rating and a comment. Gson writes the fields by name,
 * and the only extra accessor is a second setter for the language.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class RateUserRequest {
    /**
     * paymentId is declared first, but its accessors are the last in the class. It and
     * transactionId are sent as separate keys, so setting one never fills the other.
     */
    private String paymentId;
    private String userId;
    private String language;
    private String transactionId;
    private String sellerId;
    private String buyerId;
    private String postId;
    /**
     * rating is a String, so "5" is sent quoted, and nothing here limits its range.
     */
    private String rating;
    /**
     * The comment goes out as a single JSON string, with Gson escaping quotes and newlines in it.
     */
    private String comment;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }

    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }

    public String getBuyerId() { return buyerId; }
    public void setBuyerId(String buyerId) { this.buyerId = buyerId; }

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }

    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }

    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }

    /** The other callers' name for the language. */
    public void setLanguageId(String language) { this.language = language; }

    public String getPaymentId() { return paymentId; }
    public void setPaymentId(String paymentId) { this.paymentId = paymentId; }
}
