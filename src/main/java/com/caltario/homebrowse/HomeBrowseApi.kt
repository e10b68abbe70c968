/*
 * Declares the Retrofit endpoints for the home browse screen. Each sends a HomeBrowseRequest or
 * RateModuleRequest as a JSON body and gets back a CaltarioUMResponse wrapper. All but rateModule
 * take their full address from the @Url argument, so the caller picks the endpoint at each call.
 * The first two return Call objects that must be executed or enqueued. The rest are suspend
 * functions returning Response, so they must run in a coroutine, and non-success status codes
 * arrive in the Response rather than as exceptions.
 */
package com.caltario.homebrowse

import com.ta.caltario.bean.BrowsePostBean
import com.ta.caltario.bean.homebrowse.HomeBrowseResponse
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.ta.caltario.network.retrofit.modelrequest.HomeBrowseRequest
import com.ta.caltario.network.retrofit.modelrequest.RateModuleRequest
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface HomeBrowseApi {

    @Headers("Content-Type: application/json")
    @POST
    fun fetchInitialProducts(@Url url: String, @Body browseRequest: HomeBrowseRequest):
            Call<CaltarioUMResponse<List<HomeBrowseResponse>>>

    /**
     * Returns bare posts rather than sections, unlike the other browse calls.
     */
    @Headers("Content-Type: application/json")
    @POST
    fun fetchLoadAfterProducts(@Url url: String, @Body loadAfterReq: HomeBrowseRequest):
            Call<CaltarioUMResponse<List<BrowsePostBean>>>

    @Headers(value = ["Content-Type: application/json"])
    @POST
    suspend fun getProductForBrowseScreen(@Url url: String, @Body browseRequest: HomeBrowseRequest):
            Response<CaltarioUMResponse<List<HomeBrowseResponse>>>

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST
    suspend fun get20ProductBrowseScreen(
        @Url url: String,
        @Body browseRequest: HomeBrowseRequest
    ): Response<CaltarioUMResponse<List<HomeBrowseResponse>>>

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST
    suspend fun getFollowersAndFavorites(
        @Url url: String,
        @Body browseRequest: HomeBrowseRequest
    ): Response<CaltarioUMResponse<List<HomeBrowseResponse>>>

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST
    suspend fun getCategoryProductBrowseScreen(
        @Url url: String,
        @Body browseRequest: HomeBrowseRequest
    ): Response<CaltarioUMResponse<List<HomeBrowseResponse>>>

    /**
     * The only call with a fixed path, which is resolved against the Retrofit base URL.
     */
    @POST("SendfeedbacktoCS")
    @Headers("Content-Type: application/json; charset=utf-8")
    suspend fun rateModule(@Body rateModuleRequest: RateModuleRequest):
            Response<CaltarioUMResponse<Any>>

}
