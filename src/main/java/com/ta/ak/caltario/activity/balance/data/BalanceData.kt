/*
 * Holds a referral and credit summary that Gson builds from JSON, with each SerializedName mapping
 * a server key onto a property.
 */
package com.ta.ak.caltario.activity.balance.data

import com.google.gson.annotations.SerializedName
import com.ta.caltario.bean.SectionEarnCreditChild

/**
 * Because every property has a default, the class gets a no-argument constructor; Gson then leaves
 * missing keys as "" or an empty list. Amounts stay strings, so callers must parse them before
 * doing arithmetic.
 */
data class BalanceData(
    @SerializedName("availableincash")
    val availableInCash: String = "",
    @SerializedName("freecredit")
    val freeCredit: String = "",
    @SerializedName("inviteurl")
    val inviteUrl: String = "",
    @SerializedName("listofpendingusers")
    val listofPendingUsers: List<SectionEarnCreditChild> = emptyList(),
    @SerializedName("Maxreferralfreecredit")
    val maxReferralFreeCredit: String = "",
    @SerializedName("pending")
    val pending: String = "",
    @SerializedName("percentageoffreecredit")
    val percentageOfFreeCredit: String = "",
    @SerializedName("referralcode")
    val referralCode: String = "",
    @SerializedName("totalamountwhichherecived")
    val totalAmountWhichHeRecived: String = "",
    @SerializedName("totalpendingamount")
    val totalPendingAmount: String = "",
    @SerializedName("UserID")
    val userID: String = "",
    @SerializedName("userswhoacceptinvitation")
    val usersWhoAcceptInvitation: List<SectionEarnCreditChild> = emptyList(),
    @SerializedName("youget")
    val youGet: String = "",
    @SerializedName("yourfriendget")
    val yourFriendGet: String = ""
)
