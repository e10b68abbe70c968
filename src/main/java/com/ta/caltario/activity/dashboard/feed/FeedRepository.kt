package com.ta.caltario.activity.dashboard.feed

import com.caltario.homebrowse.HomeBrowseResource
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.ManagerOrderStatusRequest
import com.ta.caltario.network.retrofit.modelrequest.UpdateReadTagRequest

/**
 * Every call returns a HomeBrowseResource rather than throwing for server-reported failures, so callers
 * branch on Error versus SuccessGeneric.
 */
interface FeedRepository {
    suspend fun getActivityNew(request: CommonRequest): HomeBrowseResource

    suspend fun myOrderDetailByOrderid(request: CommonRequest):HomeBrowseResource

    suspend fun updateReadTag(request: UpdateReadTagRequest):HomeBrowseResource

    suspend fun acceptandDeclineOrder(request: ManagerOrderStatusRequest):HomeBrowseResource
}
