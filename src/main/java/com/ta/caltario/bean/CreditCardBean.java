/*
 * Holds one saved card as mutable fields: owner and customer ids, a token, the number, a coded
 * form of it, and a server-saved flag. The flag is a primitive boolean, so it reads false until
 * set, while the strings read null.
 */
package com.ta.caltario.bean;

/** A payment card saved for checkout (only its masked number is shown). */
public class CreditCardBean {
    private String mUserId;
    private String mCustomerId;
    private String mCardToken;
    private String mCardNumber;
    /**
     * codedNumberString is kept apart from mCardNumber, and nothing here derives one from the
     * other.
     */
    private String codedNumberString;
    private boolean cardSavedOnServer;

    public String getmUserId() { return mUserId; }
    public void setmUserId(String mUserId) { this.mUserId = mUserId; }

    public String getmCustomerId() { return mCustomerId; }
    public void setmCustomerId(String mCustomerId) { this.mCustomerId = mCustomerId; }

    public String getmCardToken() { return mCardToken; }
    public void setmCardToken(String mCardToken) { this.mCardToken = mCardToken; }

    public String getmCardNumber() { return mCardNumber; }
    public void setmCardNumber(String mCardNumber) { this.mCardNumber = mCardNumber; }

    public String getCodedNumberString() { return codedNumberString; }
    public void setCodedNumberString(String codedNumberString) { this.codedNumberString = codedNumberString; }

    public boolean isCardSavedOnServer() { return cardSavedOnServer; }
    public void setCardSavedOnServer(boolean cardSavedOnServer) { this.cardSavedOnServer = cardSavedOnServer; }
}
