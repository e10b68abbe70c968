package com.ta.ak.caltario.activity.balance;

import androidx.lifecycle.q0;

/**
 * Sets the fragment's view model factory field; call it before the fragment uses that field.
 */
public final class BalanceMembersInjector {
  public static void injectViewModelFactory(
      BalanceFragment instance, q0.b viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
