/*
 * Abstract binding for the item_shipping_track row. It keeps the date and status text views and
 * the bindable ShippingList, and its static inflate methods create the row without a parent. The
 * constructor also receives two dividers and an inner LinearLayout but does not store them.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.shippingdetails.data.ShippingList;

public abstract class ShippingTrackBinding extends ViewDataBinding {
  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView statusDescText;

  @Bindable
  protected ShippingList mShipping;

  protected ShippingTrackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView divider1, ImageView divider3, LinearLayout linearLayout, TextView dateText,
      TextView statusDescText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateText = dateText;
    this.statusDescText = statusDescText;
  }

  public abstract void setShipping(@Nullable ShippingList shipping);

  @NonNull
  public static ShippingTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShippingTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is null and attachToParent is false, so the returned binding's root stays detached
    // until the caller adds it to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_shipping_track, null, false, component);
  }
}
