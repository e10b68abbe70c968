/*
 * Abstracts profile operations from the network: callers get a HomeBrowseResource back from each
 * suspend call and inspect it, and ProfileFactory builds ProfileRemoteRepository as the
 * implementation.
 */
package com.ta.ak.caltario.activity.profile

import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.FollowUnfollowRequest
import com.caltario.homebrowse.HomeBrowseResource

/**
 * Implementations report outcomes as HomeBrowseResource rather than throwing.
 */
interface ProfileRepository {
    suspend fun deleteUserProfilePic(request: CommonRequest?): HomeBrowseResource

    suspend fun followByUserProfile(url: String?, request: FollowUnfollowRequest?): HomeBrowseResource

    suspend fun getUserProfileDetails(url: String?, request: CommonRequest?): HomeBrowseResource


}
