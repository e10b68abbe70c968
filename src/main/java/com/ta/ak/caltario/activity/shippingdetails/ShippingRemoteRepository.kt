/*
 * Runs the shipping call and turns its outcome into a HomeBrowseResource. handleResponse is given
 * a success callback and a failure callback, and both return a resource. A non-null result becomes
 * SuccessGeneric, and failures get their message from ErrorMessageMapper. An IOException becomes
 * Error with the fixed key "error_connection".
 */
package com.ta.ak.caltario.activity.shippingdetails

import com.ta.ak.caltario.activity.shippingdetails.data.ShippingInfo
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.caltario.homebrowse.HomeBrowseResource
import java.io.IOException
import k.o.a.a.error.ErrorMessageMapper
import k.o.a.a.util.handleResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class ShippingRemoteRepository(
  private val api: ShippingApi,
  private val errorMapper: ErrorMessageMapper,
  dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ShippingRepository {

  /**
   * Only IOException is caught here; any other exception propagates to the caller's coroutine.
   */
  override suspend fun getShippingDetails(fullPath: String): HomeBrowseResource =
    try {
      api.getShippingDetails(fullPath).handleResponse(
        this::onShippingTrackSuccess,
        this::onFailure)
    } catch (e: IOException) {
      HomeBrowseResource.Error("error_connection")
    }

  private fun onFailure(error: String, code: Int): HomeBrowseResource {
    val errorMessage = errorMapper.mapError(error, code)
    return HomeBrowseResource.Error(errorMessage)
  }


  /**
   * A null body or a null result is sent to onFailure with code 0. For example, message "x" with
   * no result maps through mapError("x", 0).
   */
  private fun onShippingTrackSuccess(response: CaltarioUMResponse<ShippingInfo>?): HomeBrowseResource =
    if (response?.result != null) {
      HomeBrowseResource.SuccessGeneric(response.result)
    } else {
      // A missing response or message is passed on as an empty error.
      onFailure(response?.message.orEmpty(), 0)
    }
}
