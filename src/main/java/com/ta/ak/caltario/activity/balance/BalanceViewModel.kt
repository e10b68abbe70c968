/*
 * Exposes three repository calls to the UI as LiveData streams, each run on the injected
 * dispatcher. Every stream first emits Progress(true), then suspends on the matching repository
 * call and emits the resource it returns, so observers always see a loading state before the
 * result.
 */
package com.ta.ak.caltario.activity.balance

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.caltario.homebrowse.HomeBrowseResource
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.SaveUserRequest
import kotlinx.coroutines.CoroutineDispatcher
import org.json.JSONObject

class BalanceViewModel(
    private val repository: BalanceRepository,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Each call builds a new LiveData, so calling again starts another request rather than reusing
     * the last result.
     */
    fun getReferralData(request: SaveUserRequest): LiveData<HomeBrowseResource> = liveData(ioDispatcher) {
        emit(HomeBrowseResource.Progress(true))
        val result = repository.refrealdetailsByUseridV1(request)
        emit(result)
    }

    fun resendPhoneVerificationLink(request: CommonRequest): LiveData<HomeBrowseResource> = liveData(ioDispatcher) {
        emit(HomeBrowseResource.Progress(true))
        val result = repository.resendPhoneVerificationLink(request)
        emit(result)
    }

    fun sendSmstoUserAsreminder(request: JSONObject): LiveData<HomeBrowseResource> = liveData(ioDispatcher) {
        emit(HomeBrowseResource.Progress(true))
        val result = repository.sendSmstoUserAsreminder(request)
        emit(result)
    }
}
