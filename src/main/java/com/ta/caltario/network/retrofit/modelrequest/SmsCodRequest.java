/*
 * Carries a phone number for an SMS code request, plus three flag strings that the caller sets as
 * text. Nothing here combines or checks the flags. The phone number can be written through
 * setPhoneNumber or setMobileNumber, and both write the same field.
 */
package com.ta.caltario.network.retrofit.modelrequest;

/** Request body of the marketplace API; Gson sends the fields under their own names. */
public class SmsCodRequest {
    private String userId;
    private String language;
    /**
     * This is the only field behind both setters. The JSON key stays phoneNumber, and since there
     * is no getMobileNumber, reads always go through getPhoneNumber.
     */
    private String phoneNumber;
    private String flag;
    private String resendFlag;
    private String replaceFlag;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }

    public String getResendFlag() { return resendFlag; }
    public void setResendFlag(String resendFlag) { this.resendFlag = resendFlag; }

    public String getReplaceFlag() { return replaceFlag; }
    public void setReplaceFlag(String replaceFlag) { this.replaceFlag = replaceFlag; }

    /** The other callers' name for the phone number. */
    public void setMobileNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
}
