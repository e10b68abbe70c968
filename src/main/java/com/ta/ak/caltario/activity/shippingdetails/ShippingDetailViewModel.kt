/*
 * Builds the tracking URL for an order and exposes the fetch as LiveData on the injected
 * dispatcher. The LiveData first emits Progress(true), then whatever the repository returns.
 */
package com.ta.ak.caltario.activity.shippingdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.caltario.homebrowse.HomeBrowseResource
import chat.base.BaseViewModel
import app.listener.Listener
import kotlinx.coroutines.CoroutineDispatcher

class ShippingDetailViewModel constructor(
  private val repository: ShippingRepository,
  schedulerProvider: Listener,
  private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel<Any?>(schedulerProvider) {

  fun getShippingDetails(orderId: String): LiveData<HomeBrowseResource> = liveData(ioDispatcher) {
    emit(HomeBrowseResource.Progress(true))
    // drop the UAT prefix from the base URL
    val shippingUrl = "https://api2.market.example/api/V1/".replace("uat-", "")
    val serviceUrl = "${shippingUrl}Market_API/GetOrderShippingTracking?orderId="
    // The order id is appended as given, for example order 123 ends the path with
    // "GetOrderShippingTracking?orderId=123".
    val fullPath = serviceUrl + orderId
    emit(repository.getShippingDetails(fullPath))
  }
}
