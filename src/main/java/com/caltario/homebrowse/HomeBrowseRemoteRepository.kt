/*
 * Fetches home browse product lists and submits module ratings through HomeBrowseApi, turning each
 * outcome into a HomeBrowseResource. Each of the three product calls passes a fixed endpoint URL
 * plus the request, then hands the response to handleResponse, with onProductSuccess and
 * onRateModuleError as callbacks. An IOException becomes a connection error instead of
 * propagating. Rating runs inside a LiveData that surrounds its result with progress states.
 */
package com.caltario.homebrowse

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ta.caltario.bean.homebrowse.HomeBrowseResponse
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.ta.caltario.network.retrofit.modelrequest.HomeBrowseRequest
import com.ta.caltario.network.retrofit.modelrequest.RateModuleRequest
import k.o.a.a.error.ErrorMessageMapper
import k.o.a.a.util.handleResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.io.IOException

class HomeBrowseRemoteRepository (
    private val api: HomeBrowseApi,
    private val errorMapper: ErrorMessageMapper,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : HomeBrowseRepository {

    /**
     * A null result or a success flag of "false" yields an Error built from the response message,
     * or an empty string when there is none, so only a non-null list reaches SuccessGeneric.
     */
    private fun onProductSuccess(response: CaltarioUMResponse<List<HomeBrowseResponse>>?): HomeBrowseResource =
        when {
            response?.result == null -> onRateModuleError(
                response?.message.orEmpty()
            )
            // The success flag is compared as text, so only the exact string "false" counts as
            // failure here.
            response?.success == "false" -> onRateModuleError(
                response?.message.orEmpty()
            )
            else -> HomeBrowseResource.SuccessGeneric(response.result)

        }

    /**
     * Callers that pass only a code get httpError 0, and the mapper turns the pair into the Error
     * payload.
     */
    private fun onRateModuleError(code: String, httpError: Int = 0): HomeBrowseResource =
        HomeBrowseResource.Error(errorMapper.mapError(code, httpError))

    /**
     * Returns the same fixed Success message whatever the response body holds.
     */
    private fun onRateModuleSuccess(response: CaltarioUMResponse<Any>?): HomeBrowseResource =HomeBrowseResource.Success("Feedback Successfull")

    private suspend fun sendRateModule(
        request: RateModuleRequest): HomeBrowseResource = try {
        api.rateModule(request)
            .handleResponse(::onRateModuleSuccess, ::onRateModuleError)
    } catch (e: IOException) {
        // Network failures are mapped as "error_connection" with httpError 403, the same pair used
        // by every call in this class.
        onRateModuleError("error_connection", 403)
    }

    /**
     * Each product fetch differs only in the api method and URL, and all share one success and
     * error path.
     */
    override suspend fun getFollowersAndFavorites(api2: HomeBrowseRequest) =try {
            api
                .getFollowersAndFavorites(
                    "https://api2.marketplace.example/api/V1/Product/GetFollowAndFavoritesProductBrowseScreen",
                    api2
                )
                .handleResponse(::onProductSuccess, ::onRateModuleError)
        } catch (e: IOException) {
            onRateModuleError("error_connection", 403)
        }


    override suspend fun get20ProductBrowseScreen(api2: HomeBrowseRequest) = try {
            api
                .get20ProductBrowseScreen(
                    "https://api2.marketplace.example/api/V1/Product/GetTop20ProductForBrowseScreen",
                    api2
                )
                .handleResponse(::onProductSuccess, ::onRateModuleError)
        } catch (e: IOException) {
            onRateModuleError("error_connection", 403)
        }


    override suspend fun getCategoryProductBrowseScreen(api2: HomeBrowseRequest) = try {
            api
                .getCategoryProductBrowseScreen(
                    "https://api2.marketplace.example/api/V1/Product/GetCategoryProductBrowseScreen",
                    api2
                )
                .handleResponse(::onProductSuccess, ::onRateModuleError)
        } catch (e: IOException) {
            onRateModuleError("error_connection", 403)
        }


    // Wraps the rate request in progress states for observers.
    override fun rateModule(body: RateModuleRequest): LiveData<HomeBrowseResource> = liveData(Dispatchers.IO) {
        // Observers see exactly three values in order: progress on, the rate result, then progress
        // off.
        emit(HomeBrowseResource.Progress(true))
        emit(sendRateModule(body))
        emit(HomeBrowseResource.Progress(false))
    }

}
