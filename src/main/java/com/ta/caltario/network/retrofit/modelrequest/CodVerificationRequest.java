/*
 * Holds four strings (a user id, a language, a mobile number and a code) that Gson writes field by
 * field; the getters and setters only pass values through for Java callers.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class CodVerificationRequest {
    private String userId;
    private String language;
    private String mobileNumber;
    /**
     * The code is kept as text, so a value like "0421" keeps its leading zero when serialized, and
     * nothing here checks its length or digits.
     */
    private String code;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
