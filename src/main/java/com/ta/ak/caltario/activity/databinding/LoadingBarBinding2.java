/*
 * Abstract binding base for a layout with a ContentLoadingProgressBar; its constructor forwards
 * the binding component, root view and observed-field count to ViewDataBinding.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingBarBinding2 extends ViewDataBinding {
  protected LoadingBarBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ContentLoadingProgressBar loadingBar) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
