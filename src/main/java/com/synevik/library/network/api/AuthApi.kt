/*
 * Declares the Retrofit calls that obtain and refresh authentication tokens. Both send
 * form-encoded bodies with caller-supplied headers and both return an NAuthResponse.
 */
package com.synevik.library.network.api

import com.synevik.library.repository.models.remote.auth.NAuthResponse

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Unlike ChatApi, these methods are not suspend functions and return Call, so nothing is sent
 * until the caller executes or enqueues the call.
 */
interface AuthApi {

    /**
     * POST /new-api/customer/auth Получение токена для аутентификации
     */
    @FormUrlEncoded
    @POST("new-api/customer/auth")
    fun login(
        @Field("organization") organizationName: String,
        @Field("user_id") userId: String,
        @Field("customer_id") customerId: Int?,
        @Field("device") version: Int,
        @HeaderMap headers: Map<String, String>
    ): Call<NAuthResponse>

    /**
     * PUT /new-api/customer/auth Обновление токенов
     */
    @FormUrlEncoded
    @PUT("new-api/customer/auth")
    fun refreshToken(
        @Field("refresh_token") refreshToken: String,
        @HeaderMap headers: Map<String, String>,
    ): Call<NAuthResponse>

}
