/*
 * Turns feed and order repository calls into LiveData streams for the UI. Each method builds a new
 * LiveData that first emits a Progress(true) state and then the repository's result. Observers
 * therefore see a loading state before the outcome. No state is shared between calls.
 */
package com.ta.caltario.activity.dashboard.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.caltario.homebrowse.HomeBrowseResource
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.ManagerOrderStatusRequest
import com.ta.caltario.network.retrofit.modelrequest.UpdateReadTagRequest
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The injected dispatcher is the context for every liveData block, so the repository calls run on
 * it rather than on the observer's thread.
 */
class ActivityFeedViewModel(private val repository: FeedRepository, private val ioDispatcher: CoroutineDispatcher) : ViewModel() {

    fun getActivityNew(request: CommonRequest): LiveData<HomeBrowseResource> = liveData(ioDispatcher) {
        emit(HomeBrowseResource.Progress(true))
        emit(repository.getActivityNew(request))
    }

    fun acceptandDeclineOrder(request: ManagerOrderStatusRequest): LiveData<HomeBrowseResource> = liveData(ioDispatcher) {
        emit(HomeBrowseResource.Progress(true))
        emit(repository.acceptandDeclineOrder(request))
    }

    fun myOrderDetailByOrderid(request: CommonRequest): LiveData<HomeBrowseResource> = liveData(ioDispatcher) {
        emit(HomeBrowseResource.Progress(true))
        emit(repository.myOrderDetailByOrderid(request) )
    }

    /**
     * This calls the same repository method as myOrderDetailByOrderid, but returns a separate
     * LiveData stream for the dialog.
     */
    fun orderDetailApiInTransactionDialog(request: CommonRequest): LiveData<HomeBrowseResource> = liveData(ioDispatcher) {
        emit(HomeBrowseResource.Progress(true))
        emit(repository.myOrderDetailByOrderid(request) )
    }

    fun updateReadTag(request: UpdateReadTagRequest): LiveData<HomeBrowseResource> = liveData(ioDispatcher) {
        emit(HomeBrowseResource.Progress(true))
        emit(repository.updateReadTag(request))
    }
}
