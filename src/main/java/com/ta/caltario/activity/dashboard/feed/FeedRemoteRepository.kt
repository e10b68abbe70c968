/*
 * Runs the feed and order network calls and turns each reply into a HomeBrowseResource. Each
 * public method calls one FeedApi endpoint. It passes the Response to handleResponse with a
 * success handler for its payload type and with onFailure. It turns an IOException into an Error
 * carrying the key "error_connection". The success handlers share one rule: a null response or
 * result, or a success flag of "false", becomes an Error through errorMapper, and anything else
 * becomes SuccessGeneric. The class holds no mutable state, only the api and mapper given to it.
 */
package com.ta.caltario.activity.dashboard.feed

import com.caltario.homebrowse.HomeBrowseResource
import com.ta.ak.caltario.activity.dashboard.feed.data.FeedData
import com.ta.caltario.bean.BuyingSellingBean
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.ManagerOrderStatusRequest
import com.ta.caltario.network.retrofit.modelrequest.UpdateReadTagRequest
import k.o.a.a.error.ErrorMessageMapper
import k.o.a.a.util.handleResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import retrofit2.Response
import java.io.IOException

internal class FeedRemoteRepository(
    private val api: FeedApi,
    private val errorMapper: ErrorMessageMapper,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : FeedRepository {

    override suspend fun getActivityNew(request: CommonRequest): HomeBrowseResource {
        // Only IOException is caught here, so any other exception thrown by the call or the
        // handlers reaches the caller.
        return try {
            val response: Response<CaltarioUMResponse<FeedData?>> = api.getActivityNew(request)
            return response.handleResponse(success = ::onApiSuccess, error = ::onFailure)
        } catch (e: IOException) {
            HomeBrowseResource.Error("error_connection")
        }
    }

    override suspend fun myOrderDetailByOrderid(request: CommonRequest): HomeBrowseResource {
        return  try {
            val response: Response<CaltarioUMResponse<BuyingSellingBean?>> = api.myOrderDetailByOrderid(request)
            return response.handleResponse(success = ::onOrderDetailByOrderidSuccess, error = ::onFailure)
        } catch (e: IOException) {
            HomeBrowseResource.Error("error_connection")
        }
    }

    override suspend fun updateReadTag(request: UpdateReadTagRequest): HomeBrowseResource {
        return try {
            val response: Response<CaltarioUMResponse<Any?>> = api.updateReadTag(request)
            // Reuses the accept-and-decline handler because both endpoints return an Any? payload
            // and need the same checks.
            return response.handleResponse(success = ::onAcceptandDeclineOrderSuccess, error = ::onFailure)
        } catch (e : IOException) {
            HomeBrowseResource.Error("error_connection")
        }
    }

    override suspend fun acceptandDeclineOrder(request: ManagerOrderStatusRequest): HomeBrowseResource {
        return  try {
            val response: Response<CaltarioUMResponse<Any?>> = api.acceptandDeclineOrder(request)
            return response.handleResponse(success = ::onAcceptandDeclineOrderSuccess, error = ::onFailure)
        } catch (e: IOException) {
            HomeBrowseResource.Error("error_connection")
        }
    }

    /**
     * The success check compares strings exactly, so "false" gives Error, while "False" or a null
     * flag with a non-null result gives SuccessGeneric; for example, a result present with success
     * "false" yields Error.
     */
    private fun onApiSuccess(response: CaltarioUMResponse<FeedData?>?): HomeBrowseResource =
        if (response?.result == null) {
            onFailure(errorMessage = response?.message.orEmpty(), errorCode = 0)
        }else if(response.success == "false"){
            onFailure(errorMessage = response.message.orEmpty(), errorCode = 0)
        } else {
            HomeBrowseResource.SuccessGeneric(response.result)
        }
    private fun onOrderDetailByOrderidSuccess(response: CaltarioUMResponse<BuyingSellingBean?>?): HomeBrowseResource =
        if (response?.result == null) {
            onFailure(errorMessage = response?.message.orEmpty(), errorCode = 0)
        }else if(response.success == "false"){
            onFailure(errorMessage = response.message.orEmpty(), errorCode = 0)
        } else {
            HomeBrowseResource.SuccessGeneric(response.result)
        }

    /**
     * A null result counts as failure even though the payload is Any?, so a reply without a result
     * returns Error even when its flag is not "false".
     */
    private fun onAcceptandDeclineOrderSuccess(response: CaltarioUMResponse<Any?>?): HomeBrowseResource =
        if (response?.result == null) {
            onFailure(errorMessage = response?.message.orEmpty(), errorCode = 0)
        }else if(response.success == "false"){
            onFailure(errorMessage = response.message.orEmpty(), errorCode = 0)
        } else {
            HomeBrowseResource.SuccessGeneric(response.result)
        }



    /**
     * Every handler path passes errorCode 0, so the mapper receives only the server message, or an
     * empty string when none was sent.
     */
    private fun onFailure(errorMessage: String, errorCode: Int): HomeBrowseResource =
        HomeBrowseResource.Error(errorMapper.mapError(errorMessage, errorCode))

}
