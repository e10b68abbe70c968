/*
 * Sets out the home browse data contract. The three product fetches suspend and each return one
 * HomeBrowseResource, while rateModule returns a LiveData that callers observe for a sequence of
 * resources.
 */
package com.caltario.homebrowse

import androidx.lifecycle.LiveData
import com.ta.caltario.network.retrofit.modelrequest.HomeBrowseRequest
import com.ta.caltario.network.retrofit.modelrequest.RateModuleRequest

interface HomeBrowseRepository {
    suspend fun getFollowersAndFavorites(api2: HomeBrowseRequest):  HomeBrowseResource
    suspend fun get20ProductBrowseScreen(api2: HomeBrowseRequest):  HomeBrowseResource
    suspend fun getCategoryProductBrowseScreen(api2: HomeBrowseRequest):  HomeBrowseResource
    fun rateModule(
        body: RateModuleRequest
    ) : LiveData<HomeBrowseResource>
}
