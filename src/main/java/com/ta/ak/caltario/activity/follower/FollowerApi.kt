/*
 * Declares a Retrofit endpoint that posts a HomeBrowseRequest as JSON to a URL given at call time
 * and returns the follower response as a single RxJava result.
 */
package com.ta.ak.caltario.activity.follower

import com.ta.ak.caltario.activity.follower.data.UserFollowerResponse
import com.ta.caltario.network.retrofit.modelrequest.HomeBrowseRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface FollowerApi {

    @POST
    @Headers("Content-Type: application/json")
    fun getPostForSellerFollow(@Url url: String,
                           @Body homebrowseRequest: HomeBrowseRequest
           ) : Single<UserFollowerResponse>


}
