/*
 * Holds typed references to a card layout's four views, two FontTextViews, a RelativeLayout and
 * the CardView, so callers reach them as final fields instead of looking them up. It declares no
 * bindable variable, so a concrete subclass only has to pass the views in through the constructor.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.ta.caltario.view.FontTextView;

public abstract class ItemCardBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView activityMoneyEarnFreeBtnTitle;

  @NonNull
  public final FontTextView activityMoneyEarnFreeBtnDesc;

  @NonNull
  public final RelativeLayout detailsLayout;

  @NonNull
  public final CardView cardView;

  /**
   * Parameter order is activityMoneyEarnFreeBtnTitle, activityMoneyEarnFreeBtnDesc, detailsLayout, cardView, and the implementation's
   * bindings must pass them the same way.
   */
  protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView activityMoneyEarnFreeBtnTitle, FontTextView activityMoneyEarnFreeBtnDesc, RelativeLayout detailsLayout,
      CardView cardView) {
    // localFieldCount goes to ViewDataBinding, which sizes its observable-field slots from it;
    // this class registers none itself.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityMoneyEarnFreeBtnTitle = activityMoneyEarnFreeBtnTitle;
    this.activityMoneyEarnFreeBtnDesc = activityMoneyEarnFreeBtnDesc;
    this.detailsLayout = detailsLayout;
    this.cardView = cardView;
  }
}
