/*
 * Supplies the category screen's posts and a refresh flag. get20ProductBrowseScreen returns a
 * LiveData that, when observed, runs on ioDispatcher, emits Progress(true), and then emits
 * whatever resource the repository returns. loading2 holds the refresh state that the activity
 * mirrors onto its spinner.
 */
package com.ta.ak.caltario.activity.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.caltario.homebrowse.HomeBrowseApi
import com.caltario.homebrowse.HomeBrowseRepository
import com.caltario.homebrowse.HomeBrowseResource
import com.ta.caltario.network.retrofit.modelrequest.HomeBrowseRequest
import chat.base.BaseViewModel
import app.listener.Listener
import kotlinx.coroutines.CoroutineDispatcher

class CategoryViewModel(
    private val api: HomeBrowseApi,
    private val repository: HomeBrowseRepository,
    schedulerProvider: Listener,
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel<Any?>(schedulerProvider) {
    val loading2 = MutableLiveData(false)


    fun get20ProductBrowseScreen(body: HomeBrowseRequest): LiveData<HomeBrowseResource> {
        // The block starts only once the LiveData gains an active observer, and each call issues
        // its own repository request.
        return liveData(ioDispatcher) {

            emit(HomeBrowseResource.Progress(true))
            val result = repository.get20ProductBrowseScreen(body)
            emit(result)
        }
    }

    fun setLoading2(loading: Boolean) {
        // Assigning value is a LiveData setValue call, so this must be called on the main thread.
        loading2.value = loading
    }
}
