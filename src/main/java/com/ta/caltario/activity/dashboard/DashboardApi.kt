/*
 * Declares the two Retrofit POST calls used by the dashboard, each sending a CommonRequest as a
 * JSON body and suspending until the raw Response arrives.
 */
package com.ta.caltario.activity.dashboard

import com.ta.ak.caltario.activity.dashboard.feed.data.UnreadActivityCount
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface DashboardApi {

    /**
     * The full Response is returned, so callers see the HTTP status as well as the wrapped String
     * body.
     */
    @Headers(value = ["Content-Type: application/json"])
    @POST("CheckuseridblockByadmin")
    suspend fun checkUseridBlockedByAdmin(@Body request: CommonRequest):
            Response<CaltarioUMResponse<String>>

    @Headers(value = ["Content-Type: application/json"])
    @POST("GetAllunreadactivity")
    suspend fun getActivityUnreadCount(@Body request: CommonRequest):
            Response<CaltarioUMResponse<UnreadActivityCount>>

}
