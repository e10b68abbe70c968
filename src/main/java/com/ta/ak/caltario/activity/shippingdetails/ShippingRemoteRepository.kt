package com.ta.ak.caltario.activity.shippingdetails

import com.ta.ak.caltario.activity.shippingdetails.data.ShippingInfo
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.caltario.homebrowse.GenericResult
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
   * IOException such as a lost connection becomes an "error_connection" error; other exceptions
   * propagate.
   */
  override suspend fun getShippingDetails(fullPath: String): GenericResult =
    try {
      api.getShippingDetails(fullPath).handleResponse(
        this::onShippingTrackSuccess,
        this::onFailure)
    } catch (e: IOException) {
      GenericResult.Error("error_connection")
    }

  /**
   * The mapper turns the raw error and HTTP code into the shown message.
   */
  private fun onFailure(error: String, code: Int): GenericResult {
    val errorMessage = errorMapper.mapError(error, code)
    return GenericResult.Error(errorMessage)
  }


  private fun onShippingTrackSuccess(response: CaltarioUMResponse<ShippingInfo>?): GenericResult =
    if (response?.result != null) {
      GenericResult.SuccessGeneric(response.result)
    } else {
      // Throws a NullPointerException if the response or its message is null.
      onFailure(response?.message!!, 0)
    }
}
