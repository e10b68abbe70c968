/*
 * Holds one order as a mutable record in which every field is a String, null until its setter
 * runs, and each getter returns the stored reference unchanged. Nothing is parsed or checked, so
 * prices, dates, status and the rating flags keep whatever text was set. A screen reading them
 * must parse them itself and handle null. Buyer and seller details sit side by side, so one object
 * can feed both the buying and the selling view.
 */
package com.ta.caltario.bean;

/** An order as the buyer/seller screens show it ("MyOrderDetailByOrderid"). */
public class BuyingSellingBean {
    /**
     * id and orderId are separate fields, and nothing here ties one to the other or requires
     * either to be set.
     */
    private String id;
    private String orderId;
    private String postId;
    private String postName;
    private String postImageUrl;
    /**
     * Both prices are held as text with no currency or number format enforced, so parse them
     * before comparing or adding, and expect null when they were never set.
     */
    private String postprice;
    private String buyItNowPrice;
    private String buyerid;
    private String buyerName;
    private String buyerimage;
    private String sellerid;
    private String sellerName;
    private String sellerimage;
    private String orderstatus;
    private String deliverylocation;
    private String transactiondate;
    /**
     * The two rating flags are independent strings, one per direction, so the seller and the buyer
     * can each be marked separately; their allowed values are not fixed here.
     */
    private String isratetoseller;
    private String isratetobuyer;
    private String fuelRate;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }

    public String getPostName() { return postName; }
    public void setPostName(String postName) { this.postName = postName; }

    public String getPostImageUrl() { return postImageUrl; }
    public void setPostImageUrl(String postImageUrl) { this.postImageUrl = postImageUrl; }

    public String getPostprice() { return postprice; }
    public void setPostprice(String postprice) { this.postprice = postprice; }

    public String getBuyItNowPrice() { return buyItNowPrice; }
    public void setBuyItNowPrice(String buyItNowPrice) { this.buyItNowPrice = buyItNowPrice; }

    public String getBuyerid() { return buyerid; }
    public void setBuyerid(String buyerid) { this.buyerid = buyerid; }

    public String getBuyerName() { return buyerName; }
    public void setBuyerName(String buyerName) { this.buyerName = buyerName; }

    public String getBuyerimage() { return buyerimage; }
    public void setBuyerimage(String buyerimage) { this.buyerimage = buyerimage; }

    public String getSellerid() { return sellerid; }
    public void setSellerid(String sellerid) { this.sellerid = sellerid; }

    public String getSellerName() { return sellerName; }
    public void setSellerName(String sellerName) { this.sellerName = sellerName; }

    public String getSellerimage() { return sellerimage; }
    public void setSellerimage(String sellerimage) { this.sellerimage = sellerimage; }

    public String getOrderstatus() { return orderstatus; }
    public void setOrderstatus(String orderstatus) { this.orderstatus = orderstatus; }

    public String getDeliverylocation() { return deliverylocation; }
    public void setDeliverylocation(String deliverylocation) { this.deliverylocation = deliverylocation; }

    public String getTransactiondate() { return transactiondate; }
    public void setTransactiondate(String transactiondate) { this.transactiondate = transactiondate; }

    public String getIsratetoseller() { return isratetoseller; }
    public void setIsratetoseller(String isratetoseller) { this.isratetoseller = isratetoseller; }

    public String getIsratetobuyer() { return isratetobuyer; }
    public void setIsratetobuyer(String isratetobuyer) { this.isratetobuyer = isratetobuyer; }

    public String getFuelRate() { return fuelRate; }
    public void setFuelRate(String fuelRate) { this.fuelRate = fuelRate; }
}
