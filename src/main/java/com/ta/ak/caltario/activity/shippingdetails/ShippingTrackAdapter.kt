/*
 * Shows a fixed list of ShippingList tracking entries in a RecyclerView, one data-bound row per
 * item. The list is kept as given, so the rows change only when a new adapter replaces this one.
 */
package com.ta.ak.caltario.activity.shippingdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ta.ak.caltario.activity.databinding.ShippingTrackBinding
import com.ta.ak.caltario.activity.shippingdetails.data.ShippingList

class ShippingTrackAdapter(
  private val items: List<ShippingList>
) : RecyclerView.Adapter<ShippingTrackAdapter.ShippingViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShippingViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // The row is inflated without the parent, so the RecyclerView does not set the root's layout
    // params here.
    val binding = ShippingTrackBinding.inflate(inflater)
    return ShippingViewHolder(binding)
  }

  override fun onBindViewHolder(holder: ShippingViewHolder, position: Int) {
    holder.bind(items[position])
  }

  override fun getItemCount() = items.size

  inner class ShippingViewHolder(
    private val binding: ShippingTrackBinding
  ) : RecyclerView.ViewHolder(binding.root) {

    /**
     * executePendingBindings applies the new item right away, so a recycled row never shows the
     * previous entry before the next frame.
     */
    fun bind(item: ShippingList) {
      binding.setShipping(item)
      binding.executePendingBindings()
    }
  }
}
