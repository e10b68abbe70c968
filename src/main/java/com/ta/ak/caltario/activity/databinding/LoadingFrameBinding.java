/*
 * Abstract binding for a layout holding a FrameLayout container and a ContentLoadingProgressBar;
 * the container is exposed as a public field that is set once in the constructor.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingFrameBinding extends ViewDataBinding {
  public final FrameLayout container;

  protected LoadingFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentLoadingProgressBar loadingBar, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
