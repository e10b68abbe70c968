package com.ta.ak.caltario.activity.dashboard.feed.data

import com.google.gson.annotations.SerializedName

/** The result of GetAllunreadactivity: how many activity entries the user has not read. */
data class UnreadActivityCount(
    @SerializedName("totalunreadactivity")
    val totalUnreadActivity: String = ""
)
