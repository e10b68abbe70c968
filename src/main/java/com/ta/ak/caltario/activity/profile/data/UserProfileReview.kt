/*
 * Holds one entry of the profile JSON's Reviewlist array, with keys mapped by @SerializedName.
 */
package com.ta.ak.caltario.activity.profile.data

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle an absent key or a JSON null.
 */
data class UserProfileReview(

    @SerializedName("PostId")
    val postId: String?,

    @SerializedName("Review")
    val review: String?,

    @SerializedName("ReviewDate")
    val reviewDate: String?,

    @SerializedName("TimeStamp")
    val timestamp: String?,

    @SerializedName("PostImage")
    val postImage: String?,

    @SerializedName("ReviewId")
    val reviewId: String?

)
