package com.ta.ak.caltario.activity.dashboard.feed.data

import com.google.gson.annotations.SerializedName

/** One row of the activity feed; JSON keys as CaltarioParser.parseActivityBean reads them. */
data class FeedItem(
    @SerializedName("UserID") var userID: String? = null,
    @SerializedName("ImgUrl") var imgUrl: String? = null,
    @SerializedName("UserName") var userName: String? = null,
    @SerializedName("Message") var message: String? = null,
    @SerializedName("Tag") var tag: String? = null,
    @SerializedName("PostImage") var postImage: String? = null,
    @SerializedName("postName") var postName: String? = null,
    @SerializedName("PostId") var postId: String? = null,
    @SerializedName("IsRead") var isRead: String? = null,
    @SerializedName("Activityid") var activityid: String? = null,
    @SerializedName("CreateDate") var createDate: String? = null,
    @SerializedName("ReviewId") var reviewId: String? = null,
    @SerializedName("paymentid") var paymentid: String? = null,
    @SerializedName("orderstatus") var orderstatus: String? = null,
    @SerializedName("SellerId") var sellerId: String? = null,
    @SerializedName("orderstatusold") var orderstatusold: String? = null,
    @SerializedName("Isratetoseller") var isratetoseller: String? = null,
    @SerializedName("Isratetobuyer") var isratetobuyer: String? = null,
    var ratingToWhomStatus: Int = 0
)
