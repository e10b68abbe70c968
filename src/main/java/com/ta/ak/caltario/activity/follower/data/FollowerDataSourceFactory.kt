/*
 * Builds a new FollowerDataSource each time paging asks for one, passing on the shared api and
 * disposable. It also publishes the instance through LiveData, so callers can reach its state and
 * retry().
 */
package com.ta.ak.caltario.activity.follower.data

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.ta.ak.caltario.activity.follower.FollowerApi

import io.reactivex.disposables.CompositeDisposable

class FollowerDataSourceFactory(
    private val compositeDisposable: CompositeDisposable,
    private val api: FollowerApi
) : DataSource.Factory<Int, UserFollowerInfo>() {

    val newsDataSourceLiveData = MutableLiveData<FollowerDataSource>()

    override fun create(): DataSource<Int, UserFollowerInfo> {
        val newsDataSource = FollowerDataSource(api, compositeDisposable)
        // postValue is used because create may run off the main thread.
        newsDataSourceLiveData.postValue(newsDataSource)
        return newsDataSource
    }
}
