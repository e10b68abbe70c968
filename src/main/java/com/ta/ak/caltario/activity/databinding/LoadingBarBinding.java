/*
 * Exposes the single progress bar of a loading layout; the subclass passes it in and it stays
 * fixed in a final field.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingBarBinding extends ViewDataBinding {

  @NonNull
  public final ContentLoadingProgressBar loadingBar;

  protected LoadingBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentLoadingProgressBar loadingBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingBar = loadingBar;
  }
}
