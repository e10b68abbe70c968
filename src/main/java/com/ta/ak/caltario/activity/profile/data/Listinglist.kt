/*
 * Gson model for one listing record, each property bound to its JSON key through SerializedName;
 * prices, like counts and timestamps all arrive as strings, and only the price-drop flag is an
 * Int.
 */
package com.ta.ak.caltario.activity.profile.data

import com.google.gson.annotations.SerializedName

/**
 * Properties are non-null in Kotlin, but Gson fills them by reflection, so a key missing from the
 * JSON leaves a null that fails only when it is read.
 */
data class Listinglist(

        @SerializedName("activeimageurl")
        val activeimageurl: String,

        @SerializedName("causeid")
        val causeid: String,

        @SerializedName("CreateDate")
        val createDate: String,

        @SerializedName("CurrencySymbol")
        val currencySymbol: String,

        @SerializedName("isdispalyforsale")
        val isdispalyforsale: String,

        @SerializedName("Ispricedrop")
        val ispricedrop: Int,

        @SerializedName("ListingPrice")
        val listingPrice: String,

        @SerializedName("old_price")
        val oldPrice: String,

        @SerializedName("PostId")
        val postId: String,

        @SerializedName("ProductName")
        val productName: String,

        @SerializedName("SellerId")
        val sellerId: String,

        @SerializedName("Selloutstatus")
        val selloutstatus: String,

        @SerializedName("Status")
        val status: String,

        @SerializedName("thumbactiveimageurl")
        val thumbactiveimageurl: String,

        @SerializedName("Timestamp")
        val timestamp: String,

        @SerializedName("TotalLike")
        val totalLike: String,

        @SerializedName("UserLikeOrNot")
        val userLikeOrNot: String,

        @SerializedName("Video")
        val video: String
)
