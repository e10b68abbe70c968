package com.ta.ak.caltario.activity.balance;

import k.o.a.a.error.ErrorMessageMapper;

/**
 * Builds BalanceRepository from the module, its BalanceApi and the error message mapper.
 */
public final class BalanceModuleProvideBalanceRepositoryFactory implements l.b.c<BalanceRepository> {
  private final BalanceRepositoryFactory module;

  private final n.a.a<BalanceApi> balanceApiProvider;

  private final n.a.a<ErrorMessageMapper> dataSourceProvider;

  public BalanceModuleProvideBalanceRepositoryFactory(BalanceRepositoryFactory module,
      n.a.a<BalanceApi> balanceApiProvider, n.a.a<ErrorMessageMapper> dataSourceProvider) {
    this.module = module;
    this.balanceApiProvider = balanceApiProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static BalanceModuleProvideBalanceRepositoryFactory create(
      BalanceRepositoryFactory module,
      n.a.a<BalanceApi> balanceApiProvider,
      n.a.a<ErrorMessageMapper> dataSourceProvider) {
    return new BalanceModuleProvideBalanceRepositoryFactory(
        module, balanceApiProvider, dataSourceProvider);
  }

  /**
   * A null from createBalanceRepository is rejected with the given message rather than returned.
   */
  public static BalanceRepository provideBalanceRepository(BalanceRepositoryFactory module,
      BalanceApi balanceApi,
      ErrorMessageMapper errorMessageMapper) {
    return l.b.f_2.c(
        module.createBalanceRepository(balanceApi, errorMessageMapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BalanceRepository get() {
    // The mapper comes from dataSourceProvider; the field name differs from the parameter it
    // feeds.
    return provideBalanceRepository(module, balanceApiProvider.get(), dataSourceProvider.get());
  }
}
