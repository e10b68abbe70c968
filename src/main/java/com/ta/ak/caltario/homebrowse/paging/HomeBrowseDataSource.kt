/*
 * Pages home browse content from a remote API into a PageKeyedDataSource. loadInitial sends the
 * stored user id and receives category entries, then hands them to Paging behind an empty leading
 * entry with next key 2. loadAfter sends the same user id plus the lastTimestamp cursor and wraps
 * the returned posts in one synthetic category entry. Each successful load moves lastTimestamp to
 * the last post it saw, so loadAfter depends on loadInitial having set the cursor first. Progress
 * and errors go to two private LiveData fields.
 */
package com.ta.ak.caltario.homebrowse.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.caltario.homebrowse.HomeBrowseApi
import com.caltario.homebrowse.ProductListState
import com.ta.caltario.bean.BrowsePostBean
import com.ta.caltario.bean.homebrowse.HomeBrowseResponse
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.ta.caltario.network.retrofit.modelrequest.HomeBrowseRequest
import app.util.Prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeBrowseDataSource(private val api: HomeBrowseApi) : PageKeyedDataSource<Int, HomeBrowseResponse>() {
    /**
     * Cursor shared by both loads: 0 until a load with posts stores a post's timeSpan, then sent
     * as the timestamp of the next loadAfter request.
     */
    var lastTimestamp: Long = 0
    /**
     * Status of the append loads; postValue is used because it may be called from any thread.
     */
    private val afterStatus = MutableLiveData<ProductListState>()
    private val initialStatus = MutableLiveData<ProductListState>()
    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, HomeBrowseResponse>) {
        afterStatus.postValue(ProductListState.Progress(true))
        val urlBuilder = StringBuilder()
        urlBuilder.append("https://api.marketplace.example/api/V1/")
        urlBuilder.append("Product/GetPostBrowseScreenByTimeStamp")

        val browseReq = HomeBrowseRequest()

        browseReq.timestamp = lastTimestamp
        // A missing or blank stored user id is sent as 0
        var usrID = Prefs.getString2("userid", "0")
        if (usrID.isNullOrBlank()) {
            usrID = "0"
        }
        // toLong throws NumberFormatException if the stored id is not numeric.
        browseReq.userid = usrID !!.toLong()
        api.fetchLoadAfterProducts(
            urlBuilder.toString(), browseReq
        ).enqueue(
            object : Callback<CaltarioUMResponse<List<BrowsePostBean>>> {

                override fun onFailure(
                    call: Call<CaltarioUMResponse<List<BrowsePostBean>>>, t: Throwable
                ) {
                    afterStatus.postValue(ProductListState.Error("Error"))
                }

                override fun onResponse(
                    call: Call<CaltarioUMResponse<List<BrowsePostBean>>>,
                    response: Response<CaltarioUMResponse<List<BrowsePostBean>>>
                ) {
                    // Posted for any HTTP response, so a non-success response posts
                    // Progress(false) and then Error.
                    afterStatus.postValue(ProductListState.Progress(false))

                    if (response.isSuccessful) {
                        val caltarioUMResponse =
                            response.body()!!
                        val meriturls = caltarioUMResponse.result
                        // Next page key
                        val key = params.key + 1

                        try {
                            // When no posts come back, onResult is not called and lastTimestamp
                            // keeps its old value.
                            if (meriturls != null && ! meriturls.isNullOrEmpty()) {

                                // The last post's timestamp is the cursor for the next page
                                val postBean = meriturls[meriturls.size - 1]
                                // For example, a last post with timeSpan 1700 makes the next
                                // request send timestamp 1700.
                                lastTimestamp = postBean.timeSpan
                                val productsList = ArrayList<HomeBrowseResponse>()
                                val productsResponse = HomeBrowseResponse()
                                // Id -1 and blank identifier and name mark this as a wrapper
                                // around the page's posts, not a real category.
                                productsResponse.categoryId = -1
                                productsResponse.categoryIdentifier = ""
                                productsResponse.categoryName = ""
                                productsResponse.postList = meriturls
                                productsList.add(productsResponse)
                                // Each appended page is a list with exactly one entry.
                                callback.onResult(productsList, key)
                            }

                        } catch (e: Exception) {
                            // An exception here is only printed; no status is posted and onResult
                            // is not called.
                            e.printStackTrace()
                        }
                    } else {
                        afterStatus.postValue(ProductListState.Error("Error"))
                    }
                }
            }
        )
    }


    /**
     * Left empty because loadInitial passes a null previous key, so Paging never asks for earlier
     * pages.
     */
    override fun loadBefore(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, HomeBrowseResponse>) {
    }

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, HomeBrowseResponse>) {
        initialStatus.postValue(ProductListState.Progress(true))
        val urlBuilder = StringBuilder()
        urlBuilder.append("https://api.marketplace.example/api/V1/")
        urlBuilder.append("Product/GetProductForBrowseScreen")

        val browseReq = HomeBrowseRequest()
        // A missing or blank stored user id is sent as 0
        var usrID = Prefs.getString2("userid", "0")
        if (usrID.isNullOrBlank()) {
            usrID = "0"
        }
        browseReq.userid = usrID !!.toLong()
        api.fetchInitialProducts(
            urlBuilder.toString(),
            browseReq
        ).enqueue(
            object : Callback<CaltarioUMResponse<List<HomeBrowseResponse>>> {
                override fun onFailure(
                    call: Call<CaltarioUMResponse<List<HomeBrowseResponse>>>,
                    t: Throwable
                ) {
                    // The initial load reports failures through initialStatus.
                    initialStatus.postValue(ProductListState.Error("Error"))
                }

                override fun onResponse(
                    call: Call<CaltarioUMResponse<List<HomeBrowseResponse>>>,
                    response: Response<CaltarioUMResponse<List<HomeBrowseResponse>>>
                ) {
                    if (response.isSuccessful) {
                        val caltarioUMResponse =
                            response.body()!!
                        val meriturls = caltarioUMResponse.result

                        if (meriturls != null) {
                            if (! meriturls.isNullOrEmpty()) {

                                // An empty entry goes first in the list
                                val productsList = ArrayList<HomeBrowseResponse>()
                                // Real categories therefore start at index 1 of the list given to
                                // Paging.
                                productsList.add(0, HomeBrowseResponse())
                                productsList .addAll(meriturls)
                                // Picks the last category with posts, else the last category; for
                                // example [A with posts, B empty] picks A.
                                val productsResponse =
                                    meriturls.lastOrNull { ! it.postList.isNullOrEmpty() }
                                        ?: meriturls[meriturls!!.size - 1];
                                // The cursor is taken from the last post of the last category that
                                // has posts. If no category has posts, onResult is not called.
                                if (! productsResponse.postList.isNullOrEmpty()) {

                                    val innerObject =
                                        productsResponse.postList!![productsResponse.postList!!.size - 1]
                                    lastTimestamp = innerObject.timeSpan

                                    // Previous key null disables loadBefore; next key 2 becomes
                                    // params.key of the first loadAfter.
                                    callback.onResult(productsList, null, 2)


                                }
                            }
                        }

                    } else {
                        // A non-success HTTP status is reported the same way as a transport
                        // failure.
                        initialStatus.postValue(ProductListState.Error("Error"))
                    }
                }
            }
        )
    }

}
