/*
 * Receives the gateway's reply. Gson fills the two fields from the keys response_code and result
 * without setters, and leaves either null when its key is absent.
 */
package com.ta.caltario.network.retrofit.modelrequest;

import com.google.gson.annotations.SerializedName;

/** Answer of the payment gateway's verify_payment: response_code "100" means paid. */
public class PaytabsVerificationResponse {
    @SerializedName("response_code")
    private String responseCode;
    @SerializedName("result")
    private String result;

    public String getResponseCode() { return responseCode; }
    /**
     * getResponseMessage and getResult both return the one result field; neither has a key of its
     * own.
     */
    public String getResponseMessage() { return result; }
    public String getResult() { return result; }
}
