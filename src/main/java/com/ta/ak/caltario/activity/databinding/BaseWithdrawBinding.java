/*
 * Abstract binding for the withdrawal amount screen: it holds the net amount label, toolbar,
 * withdraw amount field and amount input, plus the WithdrawalAmountViewModel that a subclass binds
 * into them through setViewModel.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalAmountViewModel;
import com.ta.caltario.view.FontTextView;

public abstract class BaseWithdrawBinding extends ViewDataBinding {
  /**
   * Current view model; it is null until setViewModel is called, and WithdrawBindingImpl reads it
   * at the start of each binding pass.
   */
  protected WithdrawalAmountViewModel mViewModel;

  public final FontTextView netAmount;

  public final Toolbar toolbar;

  public final EditText withdrawAmount;

  public final AppCompatEditText amountInput;

  protected BaseWithdrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView netAmount, Toolbar toolbar, EditText withdrawAmount,
      AppCompatEditText amountInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.netAmount = netAmount;
    this.toolbar = toolbar;
    this.withdrawAmount = withdrawAmount;
    this.amountInput = amountInput;
  }

  public abstract void setViewModel(WithdrawalAmountViewModel viewModel);
}
