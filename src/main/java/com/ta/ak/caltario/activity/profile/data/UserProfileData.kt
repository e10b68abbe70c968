/*
 * Holds one user's profile as Gson decodes it from JSON. @SerializedName binds each property to
 * its exact, case-sensitive key, so a property can be renamed freely but a key string must match
 * the JSON. Companies, listings and reviews nest as lists of other types.
 */
package com.ta.ak.caltario.activity.profile.data

import com.google.gson.annotations.SerializedName
import com.ta.caltario.bean.BrowsePostBean

/**
 * Counts, rating and credit are strings and need parsing before arithmetic; fbmtag is the only Int
 * and profilePic the only nullable field. The empty-list defaults apply when the class is built
 * from Kotlin code.
 */
data class UserProfileData(

    @SerializedName("companybyuserid")
    val companybyuserid: List<CompanyBoard> = listOf(),

    @SerializedName("fbmtag")
    val fbmtag: Int,

    @SerializedName("impacterlevel")
    val impacterlevel: String,

    @SerializedName("impactorcredit")
    val impactorcredit: String,

    @SerializedName("IsFollowing")
    val isFollowing: String,

    @SerializedName("Listinglist")
    val listinglist: List<BrowsePostBean> = listOf(),

    @SerializedName("Location")
    val location: String,

    @SerializedName("membersincedate")
    val membersincedate: String,

    @SerializedName("NumberOfFollower")
    val numberOfFollower: String,

    @SerializedName("numberoffollowings")
    val numberoffollowings: String,

    @SerializedName("numberofsolditems")
    val numberofsolditems: String,

    @SerializedName("Numberofuserwhogaverating")
    val numberofuserwhogaverating: String,

    @SerializedName("Postedtag")
    val postedtag: String,

    @SerializedName("ProfilePic")
    val profilePic: String?,

    @SerializedName("Rating")
    val rating: String,

    @SerializedName("Reviewlist")
    val reviewlist: List<UserProfileReview> = listOf(),

    @SerializedName("totalnumberoflistings")
    val totalnumberoflistings: String,

    @SerializedName("UserId")
    val userId: String,

    @SerializedName("UserName")
    val userName: String
)
