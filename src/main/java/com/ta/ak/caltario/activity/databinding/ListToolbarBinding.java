/*
 * Abstract binding for the withdrawal-method list screen, holding its loading bar, RecyclerView
 * and toolbar plus the WithdrawalMethodListViewModel that a subclass binds to them.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalMethodListViewModel;

public abstract class ListToolbarBinding extends ViewDataBinding {
  /**
   * Controller set through setController; ListToolbarBindingImpl reads its progressVisibility and
   * contentVisibility values to show or hide the loading bar and the list.
   */
  protected WithdrawalMethodListViewModel mController;

  public final ProgressBar loadingBar;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  protected ListToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingBar, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingBar = loadingBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setController(WithdrawalMethodListViewModel controller);
}
