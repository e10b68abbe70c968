/*
 * Declares one Retrofit GET whose whole URL is supplied by the caller through @Url and sent with a
 * JSON content-type header; unlike the balance calls, it is not a suspend function.
 */
package com.ta.ak.caltario.activity.addpost

import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface AddPostApi {

    @Headers("Content-Type: application/json; charset=utf-8")
    @GET
    fun getShippingCostCountryWise(
        @Url url: String
    ): Response<CaltarioUMResponse<Any?>> // Non-suspend function
}
