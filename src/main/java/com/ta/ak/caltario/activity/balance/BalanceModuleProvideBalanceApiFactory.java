package com.ta.ak.caltario.activity.balance;

import com.google.gson.Gson;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import q.c0;

/**
 * Builds BalanceApi from the module, asking the providers for a fresh client, Gson and HTTP client
 * on each get().
 */
public final class BalanceModuleProvideBalanceApiFactory implements l.b.c<BalanceApi> {
  private final BalanceRepositoryFactory module;

  private final n.a.a<CaltarioClient> caltarioClientProvider;

  private final n.a.a<Gson> gsonProvider;

  private final n.a.a<c0> okHttpClientProvider;

  public BalanceModuleProvideBalanceApiFactory(
      BalanceRepositoryFactory module,
      n.a.a<CaltarioClient> caltarioClientProvider,
      n.a.a<Gson> gsonProvider,
      n.a.a<c0> okHttpClientProvider) {
    this.module = module;
    this.caltarioClientProvider = caltarioClientProvider;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Static creation entry point; it only wraps the four providers without calling them.
   */
  public static BalanceModuleProvideBalanceApiFactory create(BalanceRepositoryFactory module,
      n.a.a<CaltarioClient> caltarioClientProvider, n.a.a<Gson> gsonProvider,
      n.a.a<c0> okHttpClientProvider) {
    return new BalanceModuleProvideBalanceApiFactory(
        module, caltarioClientProvider, gsonProvider, okHttpClientProvider);
  }

  /**
   * The module may not return null here; the check fails with the given message instead of handing
   * null on.
   */
  public static BalanceApi provideBalanceApi(BalanceRepositoryFactory module,
      CaltarioClient caltarioClient, Gson gson, c0 okHttpClient) {
    return l.b.f_2.c(
        module.createBalanceApi(caltarioClient, gson, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BalanceApi get() {
    // Each call resolves all three providers, so scoping is decided by those providers, not here.
    return provideBalanceApi(
        module, caltarioClientProvider.get(), gsonProvider.get(), okHttpClientProvider.get());
  }
}
