/*
 * Holds the referral screen's data as mutable fields: eight strings for the user, code, link and
 * amounts, and two SectionEarnCredit groups. Amounts are text, so they must be parsed before any
 * sum or comparison, and each field is null until set. The two groups are stored by reference, so
 * editing a returned group edits the one held here.
 */
package com.ta.caltario.bean;

/** The user's referral programme: code, invite link, amounts and the referred friends. */
public class ReferralBean {
    private String userID;
    private String mReferralcode;
    private String mInviteUrl;
    /**
     * mYouGet and mYourFriendGet are separate values for the two sides of a referral, and nothing
     * here ties either to mMaxReferralCanEarn.
     */
    private String mYouGet;
    private String mYourFriendGet;
    private String mMaxReferralCanEarn;
    /**
     * The pending and received totals are stored as given, not computed from the friend lists, so
     * they can disagree with the sums of priceEarned in the two groups.
     */
    private String mTotalPendingAmount;
    private String mTotalAmountWhichHeRecived;
    private SectionEarnCredit mPendingUsers;
    private SectionEarnCredit mAcceptedUsers;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }

    public String getmReferralcode() { return mReferralcode; }
    public void setmReferralcode(String mReferralcode) { this.mReferralcode = mReferralcode; }

    public String getmInviteUrl() { return mInviteUrl; }
    public void setmInviteUrl(String mInviteUrl) { this.mInviteUrl = mInviteUrl; }

    public String getmYouGet() { return mYouGet; }
    public void setmYouGet(String mYouGet) { this.mYouGet = mYouGet; }

    public String getmYourFriendGet() { return mYourFriendGet; }
    public void setmYourFriendGet(String mYourFriendGet) { this.mYourFriendGet = mYourFriendGet; }

    public String getmMaxReferralCanEarn() { return mMaxReferralCanEarn; }
    public void setmMaxReferralCanEarn(String mMaxReferralCanEarn) { this.mMaxReferralCanEarn = mMaxReferralCanEarn; }

    public String getmTotalPendingAmount() { return mTotalPendingAmount; }
    public void setmTotalPendingAmount(String mTotalPendingAmount) { this.mTotalPendingAmount = mTotalPendingAmount; }

    public String getmTotalAmountWhichHeRecived() { return mTotalAmountWhichHeRecived; }
    public void setmTotalAmountWhichHeRecived(String mTotalAmountWhichHeRecived) { this.mTotalAmountWhichHeRecived = mTotalAmountWhichHeRecived; }

    public SectionEarnCredit getmPendingUsers() { return mPendingUsers; }
    public void setmPendingUsers(SectionEarnCredit mPendingUsers) { this.mPendingUsers = mPendingUsers; }

    public SectionEarnCredit getmAcceptedUsers() { return mAcceptedUsers; }
    public void setmAcceptedUsers(SectionEarnCredit mAcceptedUsers) { this.mAcceptedUsers = mAcceptedUsers; }
}
