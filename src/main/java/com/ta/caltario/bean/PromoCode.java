/*
 * Carries a promo code, a phone number with country code and an OTP as three mutable strings. A
 * caller fills only what its request needs, the rest stay null, and nothing checks the format of
 * the number or the code.
 */
package com.ta.caltario.bean;

/** Body of the OTP and promo-code endpoints. */
public class PromoCode {
    private String promocode;
    private String mobilenumberwithcountrycode;
    private String otpNumber;

    public String getPromocode() { return promocode; }
    public void setPromocode(String promocode) { this.promocode = promocode; }

    public String getMobilenumberwithcountrycode() { return mobilenumberwithcountrycode; }
    public void setMobilenumberwithcountrycode(String mobilenumberwithcountrycode) { this.mobilenumberwithcountrycode = mobilenumberwithcountrycode; }

    public String getOtpNumber() { return otpNumber; }
    public void setOtpNumber(String otpNumber) { this.otpNumber = otpNumber; }
}
