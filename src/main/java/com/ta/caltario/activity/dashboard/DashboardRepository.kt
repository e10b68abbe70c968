package com.ta.caltario.activity.dashboard

import com.caltario.homebrowse.HomeBrowseResource
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import k.o.a.a.error.ErrorMessageMapper
import k.o.a.a.util.handleResponse
import java.io.IOException

/**
 * The dashboard's server calls. A failure comes back as HomeBrowseResource.Error (a connection
 * failure as "error_connection"), never as an exception.
 */
class DashboardRepository(private val api: DashboardApi, private val errorMapper: ErrorMessageMapper) {

    suspend fun checkUseridBlockedByAdmin(request: CommonRequest): HomeBrowseResource = try {
        api.checkUseridBlockedByAdmin(request).handleResponse(success = ::onSuccess, error = ::onFailure)
    } catch (e: IOException) {
        HomeBrowseResource.Error("error_connection")
    }

    /** Success needs a result and a success flag other than "false", as in the feed repository. */
    private fun onSuccess(response: CaltarioUMResponse<String>?): HomeBrowseResource =
        if (response?.result == null || response.success == "false") {
            // A reply did arrive, so the status code passed is 0; the mapper gets the server
            // message or "response_error".
            onFailure(response?.message ?: "response_error", 0)
        } else {
            HomeBrowseResource.SuccessGeneric(response.result)
        }

    private fun onFailure(error: String, statusCode: Int): HomeBrowseResource =
        HomeBrowseResource.Error(errorMapper.mapError(error, statusCode))
}
