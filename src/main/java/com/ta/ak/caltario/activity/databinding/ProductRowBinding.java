/*
 * Holds the views of one product row: picture, name, price, time label, side images and an action
 * strip for accept, return and rate seller. The subclass passes sixteen views in a fixed order.
 * The constructor copies the ones it exposes into final fields that never change afterwards.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ta.caltario.view.FontTextView;

public abstract class ProductRowBinding extends ViewDataBinding {

  @NonNull
  public final FontTextView productName;

  @NonNull
  public final ImageView productPicture;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final ImageView propertyPicture;

  @NonNull
  public final ImageView rightPicture;

  @NonNull
  public final TextView timeAgo;

  @NonNull
  public final LinearLayout returnAcceptLayout;

  /**
   * Doubles as the row's root view. The subclass gets it from slot 0 and clears its tag through
   * this field.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout rlReturnAcceptLayout;

  @NonNull
  public final ImageView shadowImage;

  @NonNull
  public final ImageView topSeparator;

  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final TextView rateSellerButton;

  @NonNull
  public final TextView returnButton;

  /**
   * Order is positional and must match the subclass's casts. Swapping, say, rateSellerButton and
   * returnButton here without swapping them there would attach the wrong views. Both are
   * TextViews, so no cast would fail to flag it.
   */
  protected ProductRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView productName, ImageView productPicture, TextView productPrice,
      ImageView propertyPicture, ImageView rightPicture, TextView timeAgo,
      LinearLayout contentLayout, RelativeLayout imageLayout, LinearLayout returnAcceptLayout,
      LinearLayout rootLayout, RelativeLayout rlReturnAcceptLayout, ImageView shadowImage,
      ImageView topSeparator, TextView acceptButton, TextView rateSellerButton,
      TextView returnButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productName = productName;
    this.productPicture = productPicture;
    this.productPrice = productPrice;
    this.propertyPicture = propertyPicture;
    this.rightPicture = rightPicture;
    this.timeAgo = timeAgo;
    this.returnAcceptLayout = returnAcceptLayout;
    this.rootLayout = rootLayout;
    this.rlReturnAcceptLayout = rlReturnAcceptLayout;
    this.shadowImage = shadowImage;
    this.topSeparator = topSeparator;
    this.acceptButton = acceptButton;
    this.rateSellerButton = rateSellerButton;
    this.returnButton = returnButton;
  }
}
