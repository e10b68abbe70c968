/*
 * Serves home-browse data to the UI as LiveData. Each request method emits Progress(loading =
 * true) first and then the repository's result, and the block runs on ioDispatcher. Construction
 * also sets up a paging source factory over the API and a paged-list builder, whose boundary
 * callback sets the pageLoading flag. The saving flag is kept apart and is set through setSaving.
 */
package com.caltario.homebrowse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import chat.base.BaseViewModel
import app.listener.Listener
import app.util.Prefs
import com.ta.ak.caltario.homebrowse.paging.HomeBrowseDataSourceFactory
import com.ta.caltario.bean.homebrowse.HomeBrowseResponse
import com.ta.caltario.network.retrofit.modelrequest.HomeBrowseRequest
import com.ta.caltario.network.retrofit.modelrequest.RateModuleRequest
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import kotlinx.coroutines.CoroutineDispatcher

class HomeBrowseNewViewModel(
        private val api: HomeBrowseApi,
        private val repository: HomeBrowseRepository,
        schedulerProvider: Listener,
        private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel<Any>(schedulerProvider) {

/**
 * Assigned in setupPagedList, which runs from init, so it is set before any outside access.
 */
lateinit var itemDataSourceFactory: HomeBrowseDataSourceFactory

/**
 * Starts true, so pageLoading shows loading until a boundary callback sets it to false.
 */
private val loading3 = MutableLiveData(true)
val pageLoading: MutableLiveData<Boolean> get() = loading3
  /**
   * Starts false and is public and mutable, so callers can assign it directly as well as through
   * setSaving.
   */
  val saving = MutableLiveData(false)

init {
    MutableLiveData<Any>()
    setupPagedList()
}

private fun setupPagedList() {
    itemDataSourceFactory = HomeBrowseDataSourceFactory(api)
    itemDataSourceFactory.sourceLiveData


    // Pages hold 2 items and the first load asks for 5. At most 100 items are kept, and with
    // placeholders off, items that are not loaded are not counted in the list size.
    val pagedListConfig = PagedList.Config.Builder()
        .setEnablePlaceholders(false)
        .setMaxSize(100)
        .setPageSize(2)
        .setInitialLoadSizeHint(5)
        .build()

    // Initial key is 0; the callback below turns loading on at onZeroItemsLoaded() and off when an end or front
    // item is reached.
    LivePagedListBuilder(itemDataSourceFactory, pagedListConfig)
            .setInitialLoadKey(0)
            .setBoundaryCallback(object : PagedList.BoundaryCallback<HomeBrowseResponse>() {
                override fun onZeroItemsLoaded() {
                    super.onZeroItemsLoaded()
                    // Callbacks may run off the main thread only if PagedList does so; setting value
                    // requires the main thread.
                    loading3.value = true
                }

                override fun onItemAtEndLoaded(itemAtEnd: HomeBrowseResponse) {
                    super.onItemAtEndLoaded(itemAtEnd)
                    loading3.value = false

                }

                // Reaching the front or the end both clear loading, so whichever edge is loaded
                // first ends the indicator.
                override fun onItemAtFrontLoaded(itemAtFront: HomeBrowseResponse) {
                    super.onItemAtFrontLoaded(itemAtFront)
                    loading3.value = false

                }
            })
            .build()


}

/**
 * Progress is emitted before the repository call, so an observer sees loading before the result
 * arrives; liveData starts the block once the result has an active observer.
 */
fun get20ProductBrowseScreen(body: HomeBrowseRequest): LiveData<HomeBrowseResource> {
    return liveData(ioDispatcher) {
        emit(HomeBrowseResource.Progress(loading = true))
        emit(repository.get20ProductBrowseScreen(body))
    }
}

/**
 * Follows the same Progress-then-result order as get20ProductBrowseScreen, for the category
 * screen.
 */
fun getCategoryProductBrowseScreen(body: HomeBrowseRequest): LiveData<HomeBrowseResource> {
    return liveData(ioDispatcher) {
        emit(HomeBrowseResource.Progress(loading = true))
        emit(repository.getCategoryProductBrowseScreen(body))
    }
}

/**
 * Follows the same Progress-then-result order, for followers and favorites.
 */
fun getFollowersAndFavorites(body: HomeBrowseRequest): LiveData<HomeBrowseResource> {
    return liveData(ioDispatcher) {
        emit(HomeBrowseResource.Progress(loading = true))
        emit(repository.getFollowersAndFavorites(body))
    }
}
    /**
     * Assigning value must happen on the main thread.
     */
    fun setSaving(value: Boolean) {
        saving.value = value
    }
    /**
     * Builds the rating request from the arguments and adds the user id stored under "userid" in
     * Prefs, with the given default used when it is missing.
     */
    fun saveUserFeedback(rating: String, comments: String, s: String): LiveData<Any> = liveData(ioDispatcher) {
        val body = RateModuleRequest()
        body.setRating(rating)
        body.setComments(comments)
        body.setS(s)
        body.setUserId(Prefs.getString2("userid", ""))

        emit(HomeBrowseResource.Progress(loading = true))
        // The repository's LiveData is the source of the outcome that follows.
        emitSource(repository.rateModule(body).map { it })
    }
}
