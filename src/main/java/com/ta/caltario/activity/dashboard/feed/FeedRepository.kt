package com.ta.caltario.activity.dashboard.feed

import com.caltario.homebrowse.GenericResult
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.ManagerOrderStatusRequest
import com.ta.caltario.network.retrofit.modelrequest.UpdateReadTagRequest

/**
 * Every call returns a GenericResult rather than throwing for server-reported failures, so callers
 * branch on Error versus SuccessGeneric.
 */
interface FeedRepository {
    suspend fun getActivityNew(request: CommonRequest): GenericResult

    suspend fun myOrderDetailByOrderid(request: CommonRequest):GenericResult

    suspend fun updateReadTag(request: UpdateReadTagRequest):GenericResult

    suspend fun acceptandDeclineOrder(request: ManagerOrderStatusRequest):GenericResult
}
