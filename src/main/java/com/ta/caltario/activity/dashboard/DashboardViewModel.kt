package com.ta.caltario.activity.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.caltario.homebrowse.HomeBrowseResource
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Each call returns a new LiveData that runs its request on ioDispatcher once observed, showing
 * progress first and the result second.
 */
class DashboardViewModel(private val repository: DashboardRepository, private val ioDispatcher: CoroutineDispatcher) : ViewModel() {

    /**
     * Each call starts its own request when observed; observe one returned LiveData rather than
     * calling again.
     */
    fun checkUseridBlockedByAdmin(request: CommonRequest): LiveData<HomeBrowseResource> = liveData(ioDispatcher) {
        // Progress is emitted first, so the observer sees it before the request ends.
        emit(HomeBrowseResource.Progress(true))
        emit(repository.checkUseridBlockedByAdmin(request))
    }
}
