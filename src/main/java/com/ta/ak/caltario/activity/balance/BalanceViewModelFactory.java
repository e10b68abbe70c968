package com.ta.ak.caltario.activity.balance;

import kotlinx.coroutines.f0;

/**
 * Builds a new BalanceViewModel on every get() from the repository and dispatcher providers.
 */
public final class BalanceViewModelFactory implements l.b.c<BalanceViewModel> {
  private final n.a.a<BalanceRepository> repositoryProvider;

  private final n.a.a<f0> dispatcherProvider;

  public BalanceViewModelFactory(n.a.a<BalanceRepository> repositoryProvider,
      n.a.a<f0> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static BalanceViewModelFactory create(n.a.a<BalanceRepository> repositoryProvider,
      n.a.a<f0> dispatcherProvider) {
    return new BalanceViewModelFactory(repositoryProvider, dispatcherProvider);
  }

  @Override
  public BalanceViewModel get() {
    return new BalanceViewModel(repositoryProvider.get(), dispatcherProvider.get());
  }
}
