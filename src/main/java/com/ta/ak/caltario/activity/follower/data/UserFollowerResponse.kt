/*
 * Gson envelope for the feed response, whose Result list supplies each page of posts.
 */
package com.ta.ak.caltario.activity.follower.data

import com.google.gson.annotations.SerializedName

data class UserFollowerResponse (
    @SerializedName("Message" ) val Message : String,
    @SerializedName("Result"  ) val Result  : List<UserFollowerInfo> = arrayListOf(),
    @SerializedName("Success" ) val Success : Boolean
)
