/*
 * Builds BalanceViewModel instances for Dagger from a BalanceRepository and a CoroutineDispatcher
 * supplied by providers.
 */
package com.ta.ak.caltario.activity.balance;

import dagger.internal.Factory;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BalanceViewModelFactory implements Factory<BalanceViewModel> {
  private final Provider<BalanceRepository> repositoryProvider;

  /**
   * Supplies the dispatcher handed to each new BalanceViewModel.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public BalanceViewModelFactory(Provider<BalanceRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static BalanceViewModelFactory create(Provider<BalanceRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BalanceViewModelFactory(repositoryProvider, dispatcherProvider);
  }

  /**
   * Creates a new view model on every call, passing the repository first and the dispatcher
   * second, as the constructor expects.
   */
  @Override
  public BalanceViewModel get() {
    return new BalanceViewModel(repositoryProvider.get(), dispatcherProvider.get());
  }
}
