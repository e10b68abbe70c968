/*
 * Gson model for one post in the followed-sellers feed. Each property is bound to the JSON key in
 * its @SerializedName, so property names can change without changing parsing. Timespan is the
 * value FollowerDataSource reads from a page's last item as its next request cursor. Gson builds
 * Kotlin data classes without calling their constructor, so a key missing from the response can
 * leave a field null despite its non-null declared type.
 */
package com.ta.ak.caltario.activity.follower.data

import com.google.gson.annotations.SerializedName

data class UserFollowerInfo (
    @SerializedName("CategoryId"             ) val CategoryId            : Int             ,
    @SerializedName("CreateDate"             ) val CreateDate            : String          ,
    @SerializedName("CurrencySymbol"         ) val CurrencySymbol        : String          ,
    @SerializedName("ImgUrl"                 ) val ImgUrl                : String          ,
    @SerializedName("Ispricedrop"            ) val Ispricedrop           : Int             ,
    @SerializedName("ListingPrice"           ) val ListingPrice          : Int             ,
    @SerializedName("PostId"                 ) val PostId                : Int             ,
    @SerializedName("PostName"               ) val PostName              : String          ,
    @SerializedName("Selloutstatus"          ) val Selloutstatus         : Boolean         ,
    @SerializedName("Timespan"               ) val Timespan              : Long          ,
    @SerializedName("TotalLike"              ) val TotalLike             : Int             ,
    @SerializedName("Total_item"             ) val Total_item            : Int             ,
    @SerializedName("UserLikeOrNot"          ) val UserLikeOrNot         : Boolean         ,
    @SerializedName("causeid"                ) val causeid               : Int             ,
    @SerializedName("isdispalyforsale"       ) val isdispalyforsale      : Boolean         ,
    @SerializedName("old_price"              ) val old_price             : String          ,
    @SerializedName("product_name_seo"       ) val product_name_seo      : Any             ,
    @SerializedName("thumbactiveimageurl"    ) val thumbactiveimageurl   : String

)
