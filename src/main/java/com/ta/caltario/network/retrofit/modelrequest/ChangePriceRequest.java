package com.ta.caltario.network.retrofit.modelrequest;

/** Body of "UpdateSellingpriceOfPost": the seller, the post and its new selling price. */
public class ChangePriceRequest {
    private String userId;
    private String postId;
    /**
     * price is a String, so it goes out exactly as the caller formatted it, e.g. "12.50".
     */
    private String price;

    public void setUserId(String userId) { this.userId = userId; }
    public void setPostId(String postId) { this.postId = postId; }
    public void setPrice(String price) { this.price = price; }
}
