package com.ta.ak.caltario.activity.dashboard.feed.data

import com.google.gson.annotations.SerializedName

/** One row of the activity feed; JSON keys as CaltarioParser.parseActivityBean reads them. */
data class FeedItem(
    @SerializedName("UserID") var userID: String = "",
    @SerializedName("ImgUrl") var imgUrl: String = "",
    @SerializedName("UserName") var userName: String = "",
    @SerializedName("Message") var message: String = "",
    @SerializedName("Tag") var tag: String = "",
    @SerializedName("PostImage") var postImage: String = "",
    @SerializedName("postName") var postName: String = "",
    @SerializedName("PostId") var postId: String = "",
    @SerializedName("IsRead") var isRead: String = "",
    @SerializedName("Activityid") var activityid: String = "",
    @SerializedName("CreateDate") var createDate: String = "",
    @SerializedName("Timestamp") var timestamp: String = "",
    @SerializedName("ReviewId") var reviewId: String = "",
    @SerializedName("paymentid") var paymentid: String = "",
    @SerializedName("orderstatus") var orderstatus: String = "",
    @SerializedName("SellerId") var sellerId: String = "",
    @SerializedName("orderstatusold") var orderstatusold: String = "",
    @SerializedName("Isratetoseller") var isratetoseller: String = "",
    @SerializedName("Isratetobuyer") var isratetobuyer: String = "",
    var ratingToWhomStatus: Int = 0
)
