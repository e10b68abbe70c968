/*
 * Abstract binding for one browse-post list item: it exposes the item's image, like, sold,
 * currency and price views as fields and keeps the post bean that a subclass renders through
 * setPost. The constructor receives the views already looked up from the inflated layout and
 * stores them in final fields, so they are fixed for the life of the binding.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.ta.caltario.bean.BrowsePostBean;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.SquareImageView;

public abstract class BrowsePostItemBinding extends ViewDataBinding {
  /**
   * Post shown by this item; setPost assigns it and it may be null, in which case the subclass
   * binds null to the name and price texts.
   */
  protected BrowsePostBean mPost;

  public final ImageView icon;

  public final ImageView imgImpacter;

  public final SquareImageView ivBackground;

  public final RelativeLayout likeLayout;

  public final FontTextView likeNumber;

  public final ProgressBar progressBar11;

  public final FontTextView soldLbl;

  public final FontTextView tvCurrency;

  public final FontTextView postNameText;

  public final FontTextView tvOldPrice;

  public final FontTextView listingPriceText;

  public final FontTextView tvPriceDropPercentage;

  protected BrowsePostItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ImageView imgImpacter, SquareImageView ivBackground,
      RelativeLayout likeLayout, FontTextView likeNumber, RelativeLayout mainLayout,
      LinearLayout pricelayout, ProgressBar progressBar11, RelativeLayout rlBackground,
      FontTextView soldLbl, FontTextView tvCurrency, FontTextView tvPostName,
      FontTextView tvOldPrice, FontTextView tvPrice, FontTextView tvPriceDropPercentage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.imgImpacter = imgImpacter;
    this.ivBackground = ivBackground;
    this.likeLayout = likeLayout;
    this.likeNumber = likeNumber;
    this.progressBar11 = progressBar11;
    this.soldLbl = soldLbl;
    this.tvCurrency = tvCurrency;
    // The layout's tvPostName and tvPrice views are exposed under the names postNameText and
    // listingPriceText.
    this.postNameText = tvPostName;
    this.tvOldPrice = tvOldPrice;
    this.listingPriceText = tvPrice;
    this.tvPriceDropPercentage = tvPriceDropPercentage;
  }

  public abstract void setPost(BrowsePostBean post);
}
