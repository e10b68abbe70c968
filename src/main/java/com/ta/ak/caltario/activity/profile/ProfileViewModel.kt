/*
 * Turns profile requests into LiveData for the UI: each method returns a new liveData block on the
 * injected dispatcher that emits Progress(true) first and then the repository's result, so
 * observers see loading before the outcome.
 */
package com.ta.ak.caltario.activity.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.caltario.homebrowse.HomeBrowseResource
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.FollowUnfollowRequest
import kotlinx.coroutines.CoroutineDispatcher

class ProfileViewModel(
        private val repository: ProfileRepository,
        private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * The block runs only once the LiveData has an active observer; the endpoint path is fixed
     * here and passed to the repository with the request.
     */
    fun getProfileDetails(request: CommonRequest): LiveData<HomeBrowseResource> = liveData(ioDispatcher) {
        val url = "https://api.marketplace.example/api/Market_API/" + "GetProfileListByUserIdV1"
        emit(HomeBrowseResource.Progress(true))
        emit(repository.getUserProfileDetails(url, request))
    }

    fun followByUser(request: FollowUnfollowRequest): LiveData<HomeBrowseResource> = liveData(ioDispatcher) {
        val url = "https://api.marketplace.example/api/API_Post/" + "FollowByUser"
        emit(HomeBrowseResource.Progress(true))
        emit(repository.followByUserProfile(url, request))
    }

    /**
     * Unlike the other two methods, no endpoint is built here, and only the request reaches the
     * repository.
     */
    fun deleteUserProfilePic(request: CommonRequest): LiveData<HomeBrowseResource> = liveData(ioDispatcher) {
        emit(HomeBrowseResource.Progress(true))
        emit(repository.deleteUserProfilePic(request))
    }
}
