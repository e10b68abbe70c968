/*
 * Abstracts the shipping fetch: given a full URL, it suspends and returns a HomeBrowseResource.
 */
package com.ta.ak.caltario.activity.shippingdetails

import com.caltario.homebrowse.HomeBrowseResource

interface ShippingRepository {
  suspend fun getShippingDetails(fullPath: String): HomeBrowseResource
}
