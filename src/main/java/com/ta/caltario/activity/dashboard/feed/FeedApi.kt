/*
 * Retrofit service for the feed screen. Each suspend call posts a JSON body to a path relative to
 * the base URL and returns the raw Response, so a non-2xx status comes back as a value rather than
 * an exception, and the caller unwraps CaltarioUMResponse itself.
 */
package com.ta.caltario.activity.dashboard.feed

import com.ta.ak.caltario.activity.dashboard.feed.data.FeedData
import com.ta.caltario.bean.BuyingSellingBean
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.ManagerOrderStatusRequest
import com.ta.caltario.network.retrofit.modelrequest.UpdateReadTagRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface FeedApi{
    /**
     * The payload is FeedData?, so a successful call can still carry no feed.
     */
    @Headers("Content-Type: application/json")
    @POST("GetActivityNew")
    suspend fun getActivityNew(@Body request: CommonRequest): Response<CaltarioUMResponse<FeedData?>>

    @Headers("Content-Type: application/json")
    @POST("UpdateIsreadTagInActivity")
    suspend fun updateReadTag(@Body request: UpdateReadTagRequest): Response<CaltarioUMResponse<Any?>>

    @Headers("Content-Type: application/json")
    @POST("AcceptandDeclineOrder")
    suspend fun acceptandDeclineOrder(@Body request: ManagerOrderStatusRequest): Response<CaltarioUMResponse<Any?>>

    /**
     * Reuses CommonRequest as the body; the order comes back as a nullable BuyingSellingBean.
     */
    @Headers("Content-Type: application/json")
    @POST("MyOrderDetailByOrderid")
    suspend fun myOrderDetailByOrderid(@Body request: CommonRequest): Response<CaltarioUMResponse<BuyingSellingBean?>>

}
