/*
 * Describes one feed response object for Gson: each annotation maps a JSON key to a property,
 * giving item lists per category, two text fields and an untyped language value.
 */
package com.ta.ak.caltario.activity.dashboard.feed.data

import com.google.gson.annotations.SerializedName

data class FeedDataItem(
    @SerializedName("AllActivity")
    val allActivity: List<FeedItem> = emptyList(),
    @SerializedName("Chats")
    val chats: List<FeedItem> = emptyList(),
    @SerializedName("Language")
    val language: Any = Any(),
    @SerializedName("LikeandFollow")
    val likeAndFollow: List<FeedItem> = emptyList(),
    @SerializedName("Paymetresponse")
    val paymentResponse: List<FeedItem> = emptyList(),
    @SerializedName("Postedtag")
    val postedTag: String = "",
    @SerializedName("Reviews")
    val reviews: List<FeedItem> = emptyList(),
    @SerializedName("TotalUnreadActivity")
    val totalUnreadActivity: String = ""
)
