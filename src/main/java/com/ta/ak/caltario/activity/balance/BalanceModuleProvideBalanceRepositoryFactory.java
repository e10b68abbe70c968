/*
 * Supplies BalanceRepository instances to Dagger by passing a BalanceApi and an
 * ErrorMessageMapper, read from their providers, to
 * BalanceRepositoryFactory.createBalanceRepository.
 */
package com.ta.ak.caltario.activity.balance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import k.o.a.a.error.ErrorMessageMapper;

public final class BalanceModuleProvideBalanceRepositoryFactory implements Factory<BalanceRepository> {
  private final BalanceRepositoryFactory module;

  private final Provider<BalanceApi> balanceApiProvider;

  /**
   * Supplies the ErrorMessageMapper that becomes the second argument of createBalanceRepository.
   */
  private final Provider<ErrorMessageMapper> dataSourceProvider;

  public BalanceModuleProvideBalanceRepositoryFactory(BalanceRepositoryFactory module,
      Provider<BalanceApi> balanceApiProvider, Provider<ErrorMessageMapper> dataSourceProvider) {
    this.module = module;
    this.balanceApiProvider = balanceApiProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static BalanceModuleProvideBalanceRepositoryFactory create(
      BalanceRepositoryFactory module,
      Provider<BalanceApi> balanceApiProvider,
      Provider<ErrorMessageMapper> dataSourceProvider) {
    return new BalanceModuleProvideBalanceRepositoryFactory(
        module, balanceApiProvider, dataSourceProvider);
  }

  /**
   * Rejects a null repository from the module with a NullPointerException carrying this message
   * instead of returning it.
   */
  public static BalanceRepository provideBalanceRepository(BalanceRepositoryFactory module,
      BalanceApi balanceApi,
      ErrorMessageMapper errorMessageMapper) {
    return Preconditions.checkNotNull(
        module.createBalanceRepository(balanceApi, errorMessageMapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call reads both providers again and asks the module for a repository once more.
   */
  @Override
  public BalanceRepository get() {
    return provideBalanceRepository(module, balanceApiProvider.get(), dataSourceProvider.get());
  }
}
