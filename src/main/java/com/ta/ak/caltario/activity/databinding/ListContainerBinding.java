/*
 * Abstract binding that exposes a LinearLayout root and holds the WithdrawalMethodItemViewModel a
 * subclass binds into it; getModel returns whatever setModel last stored, or null before the first
 * call.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalMethodItemViewModel;

public abstract class ListContainerBinding extends ViewDataBinding {
  protected WithdrawalMethodItemViewModel mModel;

  public final LinearLayout root;

  protected ListContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  public WithdrawalMethodItemViewModel getModel() {
    return mModel;
  }

  public abstract void setModel(WithdrawalMethodItemViewModel model);
}
