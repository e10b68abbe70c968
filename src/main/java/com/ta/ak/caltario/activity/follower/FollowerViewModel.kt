/*
 * Exposes a paged follower list built from FollowerDataSourceFactory, plus the loading state of
 * the current data source and a retry hook. The factory shares this model's disposables, so its
 * requests are disposed when the model is cleared.
 */
package com.ta.ak.caltario.activity.follower

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.ta.ak.caltario.activity.follower.data.FollowerDataSource
import com.ta.ak.caltario.activity.follower.data.FollowerDataSourceFactory
import com.ta.ak.caltario.activity.follower.data.State
import com.ta.ak.caltario.activity.follower.data.UserFollowerInfo
import io.reactivex.disposables.CompositeDisposable

class FollowerViewModel(private val followerApi: FollowerApi): ViewModel() {
    private val disposables = CompositeDisposable()
    private val pageSize = 5

    private val dataSourceFactory = FollowerDataSourceFactory(disposables, followerApi)
    val pagedList: LiveData<PagedList<UserFollowerInfo>>

    init {
        //RecyclerView batch size
        val config = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setInitialLoadSizeHint(pageSize * 2)
            .setEnablePlaceholders(false)
            .build()

        pagedList = LivePagedListBuilder(dataSourceFactory, config).build()
    }

    /**
     * Follows the state of whichever data source the factory last published, switching over when a
     * new one appears.
     */
    fun getState(): LiveData<State> = dataSourceFactory.newsDataSourceLiveData.switchMap<FollowerDataSource,
            State>(FollowerDataSource::state)

    fun isEmpty(): Boolean {
        return pagedList.value?.isEmpty() ?: true
    }

    fun retry() {
        dataSourceFactory.newsDataSourceLiveData.value?.retry()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

}
