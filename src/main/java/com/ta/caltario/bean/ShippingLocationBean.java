/*
 * Holds one address as fifteen mutable strings covering the street, region, contact details, ids
 * and flags. Each is null until set and returned unchanged, and nothing is validated or
 * normalised, so a form must check required parts itself.
 */
package com.ta.caltario.bean;

/** A saved shipping or pickup address of the user. */
public class ShippingLocationBean {
    private String mAddress1;
    private String mAddress2;
    private String mCity;
    private String mState;
    private String mCountry;
    /**
     * mPinCode and mPhoneNumber are strings, which keeps leading zeros and a plus sign intact;
     * converting them to numbers would lose those.
     */
    private String mPinCode;
    private String mPhoneNumber;
    private String mAvailibility;
    private String mLocationId;
    private String mLanguage;
    /**
     * mDefaultTag and mIsSaveByUser are flags held as text, so checks must compare strings and
     * treat null as a separate case.
     */
    private String mDefaultTag;
    private String mIsSaveByUser;
    private String mUserId;
    /**
     * An address can carry both a user id and a post id, and nothing here requires either or
     * prevents both from being set.
     */
    private String mPostId;
    /**
     * location is a separate free-text field and is not built from the address parts.
     */
    private String location;

    public String getmAddress1() { return mAddress1; }
    public void setmAddress1(String mAddress1) { this.mAddress1 = mAddress1; }

    public String getmAddress2() { return mAddress2; }
    public void setmAddress2(String mAddress2) { this.mAddress2 = mAddress2; }

    public String getmCity() { return mCity; }
    public void setmCity(String mCity) { this.mCity = mCity; }

    public String getmState() { return mState; }
    public void setmState(String mState) { this.mState = mState; }

    public String getmCountry() { return mCountry; }
    public void setmCountry(String mCountry) { this.mCountry = mCountry; }

    public String getmPinCode() { return mPinCode; }
    public void setmPinCode(String mPinCode) { this.mPinCode = mPinCode; }

    public String getmPhoneNumber() { return mPhoneNumber; }
    public void setmPhoneNumber(String mPhoneNumber) { this.mPhoneNumber = mPhoneNumber; }

    public String getmAvailibility() { return mAvailibility; }
    public void setmAvailibility(String mAvailibility) { this.mAvailibility = mAvailibility; }

    public String getmLocationId() { return mLocationId; }
    public void setmLocationId(String mLocationId) { this.mLocationId = mLocationId; }

    public String getmLanguage() { return mLanguage; }
    public void setmLanguage(String mLanguage) { this.mLanguage = mLanguage; }

    public String getmDefaultTag() { return mDefaultTag; }
    public void setmDefaultTag(String mDefaultTag) { this.mDefaultTag = mDefaultTag; }

    public String getmIsSaveByUser() { return mIsSaveByUser; }
    public void setmIsSaveByUser(String mIsSaveByUser) { this.mIsSaveByUser = mIsSaveByUser; }

    public String getmUserId() { return mUserId; }
    public void setmUserId(String mUserId) { this.mUserId = mUserId; }

    public String getmPostId() { return mPostId; }
    public void setmPostId(String mPostId) { this.mPostId = mPostId; }

    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
}
