/*
 * Collects the data for one order status change and leaves the JSON key names to Gson. Three
 * fields carry @SerializedName keys, and the rest use their field names. The class is write-only,
 * with setters and no getters. Many setters are aliases that store into the same field.
 */
package com.ta.caltario.network.retrofit.modelrequest;

import com.google.gson.annotations.SerializedName;

/**
 * Body of "AcceptandDeclineOrder", keyed as AcceptDeclineOrderTask sends it: one of the six flags
 * is "true" and the others "". The screens name the flags by their own action codes (1 buyer
 * accepts, 2 seller accepts, 3 buyer returns, 4 seller cancels, 5 return accepted, 6 dispute), so
 * each code's setters fill the same flag.
 */
public class ManagerOrderStatusRequest {
    /**
     * UserId and Language are capitalised keys, and the order id goes out as "id". Renaming these
     * Java fields doesn't change the JSON, but changing the annotations does.
     */
    @SerializedName("UserId") private String userId;
    @SerializedName("Language") private String language;
    @SerializedName("id") private String orderId;
    private String paymentId;
    private String postId;
    private String transactionId;
    private String sellerId;
    private String buyerId;
    private String rating;
    private String comment;
    /**
     * The six flags start as "" rather than null, so all six keys are always sent. Gson's defaults
     * omit only null values, and "" is not null.
     */
    private String isacceptedbybuyer = "";
    private String isacceptbyseller = "";
    private String isareturnbybuyer = "";
    private String isacanclebyseller = "";
    private String isreturnaccept = "";
    private String isdispute = "";

    public void setUserId(String v) { userId = v; }
    public void setLanguage(String v) { language = v; }
    /**
     * setLanguageId writes the same field as setLanguage, so the JSON has one "Language" key
     * holding whichever value was set last.
     */
    public void setLanguageId(String v) { language = v; }
    public void setOrderId(String v) { orderId = v; }
    public void setPaymentId(String v) { paymentId = v; }
    public void setPostId(String v) { postId = v; }
    public void setTransactionId(String v) { transactionId = v; }
    public void setSellerId(String v) { sellerId = v; }
    public void setBuyerId(String v) { buyerId = v; }
    public void setRating(String v) { rating = v; }
    public void setComment(String v) { comment = v; }
    /**
     * setComment, setReason and setDeclineReason share the comment field. Calling
     * setReason("late") and then setComment("ok") sends "comment":"ok".
     */
    public void setReason(String v) { comment = v; }
    public void setDeclineReason(String v) { comment = v; }
    /**
     * Each flag has two or three setter names. Setting one name to "true" and then another name
     * for the same flag to "" leaves that flag "".
     */
    public void setIsAccepted(String v) { isacceptedbybuyer = v; }
    public void setDeliveryAccepted(String v) { isacceptedbybuyer = v; }
    public void setIsWrongSale(String v) { isacceptbyseller = v; }
    public void setAccept(String v) { isacceptbyseller = v; }
    public void setIsReturned(String v) { isareturnbybuyer = v; }
    public void setReturn(String v) { isareturnbybuyer = v; }
    public void setBuyerDeclined(String v) { isareturnbybuyer = v; }
    public void setIsDeclined(String v) { isacanclebyseller = v; }
    public void setCancel(String v) { isacanclebyseller = v; }
    public void setSellerDeclined(String v) { isacanclebyseller = v; }
    public void setIsPaymentSent(String v) { isreturnaccept = v; }
    public void setStatusFive(String v) { isreturnaccept = v; }
    public void setIsCashReceived(String v) { isdispute = v; }
    public void setStatusSix(String v) { isdispute = v; }
}
