package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.ta.caltario.view.FontTextView;

/**
 * Base binding for the shipping details content; the progress bar is a constructor parameter but
 * is not kept as a field.
 */
public abstract class ShippingDetailsContentBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView headerText;

  @NonNull
  public final LinearLayout firstSection;

  @NonNull
  public final LinearLayout secondSection;

  @NonNull
  public final LinearLayout thirdSection;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final RelativeLayout detailsLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FontTextView amountText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final FontTextView dateText;

  @NonNull
  public final FontTextView addressText;

  @NonNull
  public final FontTextView phoneText;

  @NonNull
  public final FontTextView noteText;

  /**
   * Parameter order must match the implementation's bindings array; progressBar sits between
   * thirdSection and titleText and is dropped.
   */
  protected ShippingDetailsContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FontTextView headerText, LinearLayout firstSection,
      LinearLayout secondSection, LinearLayout thirdSection, ProgressBar progressBar,
      FontTextView titleText, RelativeLayout detailsLayout, NestedScrollView scrollView,
      FontTextView amountText, AppCompatTextView statusText, FontTextView dateText,
      FontTextView addressText, FontTextView phoneText, FontTextView noteText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.titleText = titleText;
    this.detailsLayout = detailsLayout;
    this.scrollView = scrollView;
    this.amountText = amountText;
    this.statusText = statusText;
    this.dateText = dateText;
    this.addressText = addressText;
    this.phoneText = phoneText;
    this.noteText = noteText;
  }
}
