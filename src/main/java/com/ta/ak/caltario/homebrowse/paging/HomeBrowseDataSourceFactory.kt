/*
 * Builds a fresh HomeBrowseDataSource over the same api each time Paging calls create, and posts
 * it to sourceLiveData so observers can reach the current source after every invalidation.
 */
package com.ta.ak.caltario.homebrowse.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.caltario.homebrowse.HomeBrowseApi
import com.ta.caltario.bean.homebrowse.HomeBrowseResponse

class HomeBrowseDataSourceFactory(private val api: HomeBrowseApi) :
    DataSource.Factory<Int, HomeBrowseResponse>() {
    val sourceLiveData = MutableLiveData<HomeBrowseDataSource>()
    override fun create(): DataSource<Int, HomeBrowseResponse> {
        val source =
            HomeBrowseDataSource(api)
        sourceLiveData.postValue(source)
        return source
    }
}
