/*
 * Implements BalanceRepository on top of BalanceApi, turning each network outcome into a
 * HomeBrowseResource. Each method hands the Response to handleResponse along with a success
 * callback and onFailure. The success callbacks accept a body only if it has a non-null result and
 * a success flag other than "false"; otherwise they pass the server message to onFailure. An
 * IOException from the call becomes a fixed "error_connection" error.
 */
package com.ta.ak.caltario.activity.balance

import com.ta.ak.caltario.activity.balance.data.BalanceData
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.SaveUserRequest
import com.caltario.homebrowse.HomeBrowseResource
import k.o.a.a.error.ErrorMessageMapper
import k.o.a.a.util.handleResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import org.json.JSONObject
import java.io.IOException

class BalanceRemoteRepository(
    private val api: BalanceApi,
    private val errorMapper: ErrorMessageMapper,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BalanceRepository {

    private fun onFailure(message: String, code: Int): HomeBrowseResource {
        // The text shown comes from the mapper, not straight from the server; the success
        // callbacks always pass code 0.
        val fallbackMessage = errorMapper.mapError(message, code)
        return HomeBrowseResource.Error(fallbackMessage)
    }

    private fun onFollowByUserSuccess(response: CaltarioUMResponse<BalanceData>?): HomeBrowseResource {
        return when {
            // A missing body or a null result fails first; after this branch the compiler treats
            // response as non-null. For example, success "true" with result null still gives an
            // Error.
            response?.result == null -> onFailure(response?.message.orEmpty(), 0)
            // Only the exact string "false" fails, so a null or "False" flag with a result still
            // counts as success.
            response.success == "false" -> onFailure(response.message.orEmpty(), 0)
            else -> HomeBrowseResource.SuccessGeneric(response.result)
        }
    }

    /**
     * Unlike onFollowByUserSuccess, this wraps the whole response in SuccessGeneric, not just its
     * result.
     */
    private fun onResendPhoneVerificationLinkSuccess(response: CaltarioUMResponse<Any?>?): HomeBrowseResource {
        return when {
            response?.result == null -> onFailure(response?.message.orEmpty(), 0)
            response.success == "false" -> onFailure(response.message.orEmpty(), 0)
            else -> HomeBrowseResource.SuccessGeneric(response)
        }
    }

    override suspend fun refrealdetailsByUseridV1(
        saveUserRequest: SaveUserRequest
    ): HomeBrowseResource {
        // Only IOException is caught; any other exception reaches the caller.
        try {
            val response = api.refrealdetailsByUseridV1(saveUserRequest)
            return response.handleResponse(::onFollowByUserSuccess, ::onFailure)
        } catch (e: IOException) {
            // No-op, returns error at the end
        }
        // Reached only when the call threw IOException, because every normal path through the try
        // returns.
        return HomeBrowseResource.Error("error_connection")

    }

    override suspend fun resendPhoneVerificationLink(
        commonRequest: CommonRequest
    ): HomeBrowseResource {
        try {
            val response = api.resendPhoneVerificationLink(commonRequest)
            return response.handleResponse(::onResendPhoneVerificationLinkSuccess, ::onFailure)
        } catch (e: IOException) {
            // No-op, returns error at the end
        }
        return HomeBrowseResource.Error("error_connection")

    }

    override suspend fun sendSmstoUserAsreminder(body: JSONObject): HomeBrowseResource {
        try {
            val response = api.sendSmstoUserAsreminder(body)
            // Reuses the verification-link callback because this endpoint also returns
            // CaltarioUMResponse<Any?>.
            return response.handleResponse(::onResendPhoneVerificationLinkSuccess, ::onFailure)
        } catch (e: IOException) {
            // No-op, returns error at the end
        }
        return HomeBrowseResource.Error("error_connection")

    }
}
