/*
 * Declares the balance endpoints as Retrofit suspend calls that POST a JSON body to paths relative
 * to the base URL of the Retrofit instance built in BalanceRepositoryFactory. Each call returns
 * the raw Response so that BalanceRemoteRepository can read the HTTP outcome itself.
 */
package com.ta.ak.caltario.activity.balance

import com.ta.ak.caltario.activity.balance.data.BalanceData
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.SaveUserRequest
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface BalanceApi {

    @Headers("Content-Type: application/json")
    @POST("RefrealdetailsByUseridV1")
    suspend fun refrealdetailsByUseridV1(
        @Body saveUserRequest: SaveUserRequest
    ): Response<CaltarioUMResponse<BalanceData>>

    @Headers("Content-Type: application/json")
    @POST("Resendphonevetificationlink")
    suspend fun resendPhoneVerificationLink(
        @Body commonRequest: CommonRequest
    ): Response<CaltarioUMResponse<Any?>>

    @Headers("Content-Type: application/json")
    @POST("SendSmstoUserAsreminder")
    suspend fun sendSmstoUserAsreminder(
        @Body body: JSONObject
    ): Response<CaltarioUMResponse<Any?>>
}
