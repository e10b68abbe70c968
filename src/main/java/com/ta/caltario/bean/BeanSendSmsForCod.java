package com.ta.caltario.bean;

import java.util.ArrayList;

/** The answer to a cash-on-delivery SMS code request: status, the number on file and the codes. */
public class BeanSendSmsForCod {
    /**
     * The public fields are read and written directly; only the code list has accessors.
     */
    public String mStatus;
    public String mOldPhoneNumber;
    public String keyMatch;
    public String otpStart;
    /**
     * Null until set; the list passed in is held, not copied.
     */
    private ArrayList<String> mCodesArrayList;

    public ArrayList<String> getmCodesArrayList() { return mCodesArrayList; }
    public void setmCodesArrayList(ArrayList<String> mCodesArrayList) { this.mCodesArrayList = mCodesArrayList; }
}
