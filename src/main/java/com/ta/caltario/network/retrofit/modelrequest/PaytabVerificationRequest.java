/*
 * Holds the five strings sent to ask for a payment check: transaction id, merchant email, secret
 * key, order id and reference. Gson writes them under their field names, and the accessors add no
 * logic.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class PaytabVerificationRequest {
    private String transactionId;
    private String merchantEmail;
    private String secretKey;
    private String orderId;
    /**
     * reference and orderId are separate keys; setting one never fills the other.
     */
    private String reference;

    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }

    public String getMerchantEmail() { return merchantEmail; }
    public void setMerchantEmail(String merchantEmail) { this.merchantEmail = merchantEmail; }

    public String getSecretKey() { return secretKey; }
    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getReference() { return reference; }
    public void setReference(String reference) { this.reference = reference; }
}
