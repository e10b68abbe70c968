/*
 * Loads pages of posts from followed sellers, using a timestamp cursor rather than page numbers.
 * Each load posts LOADING, sends lastTimestamp and the stored user id, and on success posts DONE.
 * It then moves the cursor to the last item's Timespan and hands the items to the paging callback.
 * On failure it posts ERROR and stores the same load call, which retry() later runs on the io
 * scheduler. Every subscription goes into the shared CompositeDisposable, so disposing it cancels
 * pending loads and retries.
 */
package com.ta.ak.caltario.activity.follower.data

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import app.util.Prefs

import com.ta.ak.caltario.activity.follower.FollowerApi
import com.ta.caltario.network.retrofit.modelrequest.HomeBrowseRequest

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class FollowerDataSource(
    private val api: FollowerApi,
    private val compositeDisposable: CompositeDisposable
) : PageKeyedDataSource<Int, UserFollowerInfo>() {

    /**
     * Null until a load fails; setRetry(null) clears it.
     */
    private var retryCompletable: Completable? = null
    /**
     * Starts at 0 in a fresh instance, and each non-empty page moves it forward, so every request
     * depends on the order in which pages arrive.
     */
    var lastTimestamp: Long = 0
    /**
     * postValue lets network callbacks update it from any thread; observers see the latest value
     * on the main thread.
     */
    var state: MutableLiveData<State> = MutableLiveData()

    fun setRetry(action: Action?) {
        // Wrapping the action in fromAction defers the load until retry() subscribes.
        retryCompletable = if (action == null) null else Completable.fromAction(action)
    }

    fun updateState(state: State) {
        this.state.postValue(state)
    }

    override fun loadInitial(params: LoadInitialParams<Int>,
                             callback: LoadInitialCallback<Int, UserFollowerInfo>) {
        updateState(State.LOADING)
        val api2url = "https://api2.market.example/api/V1/" + "Product/GetPostforSellerIfollow"
        var requestpost = HomeBrowseRequest()
        requestpost!!.setTimestamp(lastTimestamp)
        // A missing user id falls back to "0" and becomes 0; a non-numeric stored string makes
        // toLong throw NumberFormatException.
        requestpost!!.userid = Prefs.getString2("userid", "0").toLong()

        compositeDisposable.add(
            api.getPostForSellerFollow(api2url, requestpost!!).subscribe(
                { response ->
                    updateState(State.DONE)
                    // An empty page leaves the cursor unchanged, so the next request repeats the
                    // same timestamp.
                    if (response.Result.isNotEmpty())
                        lastTimestamp = response.Result[response.Result.size - 1].Timespan
                    // the next page after the initial load is page 2
                    callback.onResult(response.Result, null, 2)
                },
                {
                    updateState(State.ERROR)
                    // The retry reuses the same params and callback, so a successful retry
                    // completes the original initial load.
                    setRetry(Action { loadInitial(params, callback) })
                }
            )
        )
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, UserFollowerInfo>) {
        updateState(State.LOADING)
        val api2url = "https://api2.market.example/api/V1/" + "Product/GetPostforSellerIfollow"
        var requestpost = HomeBrowseRequest()
        requestpost!!.setTimestamp(lastTimestamp)
        requestpost!!.userid = Prefs.getString2("userid", "0").toLong()

        compositeDisposable.add(
            api.getPostForSellerFollow(api2url, requestpost!!).subscribe(
                { response ->
                    updateState(State.DONE)
                    if (response.Result.isNotEmpty())
                        lastTimestamp = response.Result[response.Result.size - 1].Timespan
                    // The key only counts pages: key 2 gives next key 3. The server request itself
                    // is driven by lastTimestamp.
                    callback.onResult(response.Result, params.key + 1)
                },
                {
                    updateState(State.ERROR)
                    setRetry(Action { loadAfter(params, callback) })
                }
            )
        )
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, UserFollowerInfo>) {
    }

    fun retry() {
        if (retryCompletable != null) {
            // Runs the stored load on an io thread; that load then posts its own LOADING, DONE or
            // ERROR state.
            compositeDisposable.add(retryCompletable!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe())
        }
    }
}
