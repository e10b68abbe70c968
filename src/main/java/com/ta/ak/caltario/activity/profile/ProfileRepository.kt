package com.ta.ak.caltario.activity.profile

import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.FollowUnfollowRequest
import com.caltario.homebrowse.GenericResult

/**
 * Implementations report outcomes as GenericResult rather than throwing.
 */
interface ProfileRepository {
    suspend fun deleteUserProfilePic(request: CommonRequest?): GenericResult?

    suspend fun followByUserProfile(url: String?, request: FollowUnfollowRequest?): GenericResult?

    suspend fun getUserProfileDetails(url: String?, request: CommonRequest?): GenericResult?


}
