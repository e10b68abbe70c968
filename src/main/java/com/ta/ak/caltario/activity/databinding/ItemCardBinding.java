package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.ta.caltario.view.FontTextView;

/**
 * Base binding for a card item with title and value texts; it declares no bindable variable.
 */
public abstract class ItemCardBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView valueText;

  @NonNull
  public final RelativeLayout detailsLayout;

  @NonNull
  public final CardView cardView;

  /**
   * Parameter order is titleText, valueText, detailsLayout, cardView, and the implementation's
   * bindings must pass them the same way.
   */
  protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView titleText, FontTextView valueText, RelativeLayout detailsLayout,
      CardView cardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.valueText = valueText;
    this.detailsLayout = detailsLayout;
    this.cardView = cardView;
  }
}
