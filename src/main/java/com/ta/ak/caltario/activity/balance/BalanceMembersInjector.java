/*
 * Puts the given ViewModelProvider.Factory into a BalanceFragment's non-private factory field.
 */
package com.ta.ak.caltario.activity.balance;

import androidx.lifecycle.ViewModelProvider;

public final class BalanceMembersInjector {
  public static void injectViewModelFactory(
      BalanceFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
