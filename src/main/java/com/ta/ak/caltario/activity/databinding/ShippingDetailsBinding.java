/*
 * Abstract binding for the shipping details screen. It keeps four of the views it receives, the
 * progress bar, back icon, content layout and section text, as final fields, plus the bindable
 * ShippingDetailViewModel. The constructor accepts eleven views so the implementation can pass
 * every mapped view in one call, but the other seven are not stored and are not reachable through
 * this class.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.shippingdetails.ShippingDetailViewModel;

public abstract class ShippingDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final AppCompatImageView backView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView sectionLayout;

  /**
   * Set by ShippingDetailsBindingImpl.setViewModel; null until then.
   */
  @Bindable
  protected ShippingDetailViewModel mViewModel;

  protected ShippingDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, ConstraintLayout contentContainer, Guideline guidelineEnd,
      Guideline guidelineStart, ContentLoadingProgressBar progressBar, AppCompatImageView backView,
      ConstraintLayout contentLayout, RecyclerView shippingRecycler, LinearLayout toolbar,
      TextView trackingIdText, TextView sectionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.backView = backView;
    this.contentLayout = contentLayout;
    this.sectionLayout = sectionLayout;
  }
}
