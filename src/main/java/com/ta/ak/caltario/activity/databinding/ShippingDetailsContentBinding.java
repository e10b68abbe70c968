/*
 * Abstract holder for thirteen views of a scrolling content layout, with a NestedScrollView as
 * rootView and text and layout views inside. It declares no bindable variable or observable, so it
 * only stores the references the constructor receives. Reading and updating the views is left to
 * the code that holds the binding.
 */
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

public abstract class ShippingDetailsContentBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView earnUpto1000;

  @NonNull
  public final LinearLayout llBalance;

  @NonNull
  public final LinearLayout llCopy;

  @NonNull
  public final LinearLayout thirdSection;

  @NonNull
  public final FontTextView refreeLbl;

  @NonNull
  public final RelativeLayout rlInvite;

  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final FontTextView tvBalanceDetails;

  @NonNull
  public final AppCompatTextView tvInvite;

  @NonNull
  public final FontTextView tvInviteCode;

  @NonNull
  public final FontTextView tvMore;

  @NonNull
  public final FontTextView tvTerms;

  @NonNull
  public final FontTextView tvTotalAvailable;

  /**
   * Parameter order must match the implementation's bindings array; progressBar sits between
   * thirdSection and refreeLbl and is dropped.
   */
  protected ShippingDetailsContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FontTextView earnUpto1000, LinearLayout llBalance,
      LinearLayout llCopy, LinearLayout thirdSection, ProgressBar progressBar,
      FontTextView refreeLbl, RelativeLayout rlInvite, NestedScrollView rootView,
      FontTextView tvBalanceDetails, AppCompatTextView tvInvite, FontTextView tvInviteCode,
      FontTextView tvMore, FontTextView tvTerms, FontTextView tvTotalAvailable) {
    // Only the base arguments go up; localFieldCount sizes ViewDataBinding's observer slots, and
    // nothing in this class registers an observable.
    super(_bindingComponent, _root, _localFieldCount);
    this.earnUpto1000 = earnUpto1000;
    this.llBalance = llBalance;
    this.llCopy = llCopy;
    this.thirdSection = thirdSection;
    this.refreeLbl = refreeLbl;
    this.rlInvite = rlInvite;
    // rootView is a field of its own here, separate from ViewDataBinding's getRoot(), which
    // returns whatever view was passed as _root.
    this.rootView = rootView;
    this.tvBalanceDetails = tvBalanceDetails;
    this.tvInvite = tvInvite;
    this.tvInviteCode = tvInviteCode;
    this.tvMore = tvMore;
    this.tvTerms = tvTerms;
    this.tvTotalAvailable = tvTotalAvailable;
  }
}
