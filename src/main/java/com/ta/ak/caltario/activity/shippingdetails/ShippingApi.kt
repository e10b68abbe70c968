/*
 * Declares one Retrofit GET whose full address comes from the caller through @Url, returning the
 * raw HTTP Response around the wrapped ShippingInfo.
 */
package com.ta.ak.caltario.activity.shippingdetails

import com.ta.ak.caltario.activity.shippingdetails.data.ShippingInfo
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface ShippingApi {
  @Headers("Content-Type: application/json")
  @GET
  suspend fun getShippingDetails(
    @Url fullPath: String
  ): Response<CaltarioUMResponse<ShippingInfo>>
}
