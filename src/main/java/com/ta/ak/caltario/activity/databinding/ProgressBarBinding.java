/*
 * Abstract binding base for a layout built around a ProgressBar; PullToRefreshBindingImpl extends
 * it and supplies the bar from its inflated layout.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressBarBinding extends ViewDataBinding {
  protected ProgressBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
