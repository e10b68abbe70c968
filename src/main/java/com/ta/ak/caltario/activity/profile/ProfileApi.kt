/*
 * Declares the profile HTTP calls as a Retrofit interface: each is a suspend POST with a JSON body
 * that returns the raw Response around a CaltarioUMResponse envelope, so callers can check the
 * HTTP status before reading the body.
 */
package com.ta.ak.caltario.activity.profile

import com.ta.ak.caltario.activity.profile.data.UserProfileData
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.FollowUnfollowRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface ProfileApi {
    /**
     * The path is relative, so it resolves against the base URL of the Retrofit instance that
     * creates this interface.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("DeleteUserProfileImage")
    suspend fun deleteUserProfilePic(@Body request: CommonRequest?): Response<CaltarioUMResponse<String?>?>

    /**
     * Unlike the delete call, the endpoint comes from the url argument at call time, and the
     * header omits the charset.
     */
    @Headers("Content-Type: application/json")
    @POST
    suspend fun followByUserProfile(
        @Url url: String?,
        @Body request: FollowUnfollowRequest?
    ): Response<CaltarioUMResponse<String?>?>

    @Headers("Content-Type: application/json")
    @POST
    suspend fun getUserProfileDetails(
        @Url url: String?,
        @Body request: CommonRequest?
    ): Response<CaltarioUMResponse<UserProfileData?>?>

}
