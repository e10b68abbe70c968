/*
 * Shows the tracking screen for the order whose id comes in the launching intent. onCreate
 * attaches the view model, starts a fetch and wires the refresh and back controls. Each fetch is a
 * LiveData whose Progress, Error and SuccessGeneric states drive the refresh colours, a toast, or
 * the tracking text and list. On success the tracking JSON string is parsed with Gson into rows
 * for ShippingTrackAdapter.
 */
package com.ta.ak.caltario.activity.shippingdetails

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.databinding.ShippingDetailsBinding
import com.ta.ak.caltario.activity.shippingdetails.data.ShippingInfo
import com.ta.ak.caltario.activity.shippingdetails.data.ShippingResponse
import com.caltario.homebrowse.HomeBrowseResource
import chat.base.DataBindingActivity
import k.o.a.a.util.textColor
import k.o.a.a.util.setTint
import k.o.a.a.util.showToast
import app.util.AppAccessor
import app.util.AppUtils
import kit.ui.material.snackbar.ext.showSnackbar

class ActivityShippingDetails : DataBindingActivity<ShippingDetailsBinding, ShippingDetailViewModel?>() {

  /**
   * This is read on first use only. A missing "orderid" extra gives null, so loadShippingDetails
   * does nothing and the analytics event logs a null value.
   */
  private val orderIdLazy = lazy { intent.getStringExtra("orderid") }
  lateinit var factory: ViewModelProvider.Factory
  private lateinit var viewModel: ShippingDetailViewModel

  override fun getLayoutId(): Int = R.layout.layout_shipping_details

  // data-binding variable id
  override fun getBindingVariable(): Int = 3

  /**
   * This also stores the instance in the lateinit viewModel, so it must run before onCreate reads
   * viewModel at attachView, or that read throws. factory, also lateinit, must be set before this
   * runs.
   */
  override fun createViewModel(): ShippingDetailViewModel {
    viewModel = ViewModelProvider(this, factory).get(ShippingDetailViewModel::class.java)
    return viewModel
  }

  override fun onCreate(savedInstanceState: android.os.Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel.attachView(this)
    loadShippingDetails()

    tvRefresh.setOnClickListener {
      loadShippingDetails()
    }
    refreshView.setOnClickListener {
      loadShippingDetails()
    }
    backview.setOnClickListener {
      finish()
    }

    // Any exception from analytics logging is only printed, so it never stops the screen from
    // opening.
    try {
      val bundle = Bundle()
      bundle.putString(getString(R.string.event_logistics_tracking_view), getOrderId())
      AppUtils.logFirebaseEvent(getString(R.string.event_logistics_tracking_view), bundle)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Keeps the view model's loading flag and the refresh icon and label colours in step: grey while
   * loading, green otherwise.
   */
  private fun setRefreshing(isRefreshing: Boolean) {
    viewModel.setLoading(isRefreshing)
    updateRefreshColors(isRefreshing)
  }

  private fun updateRefreshColors(isRefreshing: Boolean) {
    if (isRefreshing) {
      refreshView.setTint(R.color.grey)
      tvRefresh.textColor(R.color.grey)
    } else {
      refreshView.setTint(R.color.withdrawal_green)
      tvRefresh.textColor(R.color.withdrawal_green)
    }
  }

  private fun loadShippingDetails() {
    // Each call gets a new LiveData from the view model, which starts a new request. States other
    // than the three handled are ignored.
    getOrderId()?.let { orderId ->
      viewModel.getShippingDetails(orderId).observe(this) {
        when (it) {
          is HomeBrowseResource.Progress -> setRefreshing(it.loading)
          is HomeBrowseResource.Error -> showError(it.error)
          is HomeBrowseResource.SuccessGeneric<*> -> showShippingInfo(it.data as ShippingInfo)
          else -> {}
        }
      }
    }
  }

  private fun showShippingInfo(shippingInfo: ShippingInfo) {
    setRefreshing(false)

    // The text is the label, then ": ", then the shipping number. With a null number the text ends
    // after the colon and space.
    val builder = SpannableStringBuilder()
    builder.append(getString(R.string.txt_tracking_id))
    builder.append(": ")
    shippingInfo.ShippingNumber?.let {
      builder.append(it)
    }
    trackingId.text = SpannedString(builder)
    val trackingResponse = shippingInfo.TrackingResponse
    if (trackingResponse != null) {
      // trimIndent drops blank first and last lines and common indentation before Gson parses the
      // string into ShippingResponse. Its data.list becomes the rows.
      val resultXml = trackingResponse.trimIndent()
      val response = AppAccessor.getGson().fromJson(resultXml, ShippingResponse::class.java)
      shippingRecyler.adapter = ShippingTrackAdapter(response.data.list)
    }
    // With no tracking string the adapter is not replaced and only a short snackbar appears.
    if(shippingInfo.TrackingResponse == null){
      root.showSnackbar("No details available", Snackbar.LENGTH_SHORT)
    }
  }

  private fun showError(error: String) {
    setRefreshing(false)
    showToast(error)
  }

  private fun getOrderId(): String? {
    return orderIdLazy.value
  }
}

// Views of layout_shipping_details, found with findViewById (they were kotlinx.android.synthetic properties).
private val ActivityShippingDetails.tvRefresh: android.widget.TextView get() = this.findViewById(R.id.tvRefresh)
/**
 * Each of these properties calls findViewById on every access; nothing is cached.
 */
private val ActivityShippingDetails.refreshView: android.widget.ImageView get() = this.findViewById(R.id.refreshView)
private val ActivityShippingDetails.backview: android.view.View get() = this.findViewById(R.id.backview)
private val ActivityShippingDetails.trackingId: android.widget.TextView get() = this.findViewById(R.id.trackingId)
private val ActivityShippingDetails.shippingRecyler: androidx.recyclerview.widget.RecyclerView get() = this.findViewById(R.id.shippingRecyler)
private val ActivityShippingDetails.root: android.view.View get() = this.findViewById(R.id.root)
