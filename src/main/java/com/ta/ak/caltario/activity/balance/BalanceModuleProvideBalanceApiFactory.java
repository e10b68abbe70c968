/*
 * Supplies BalanceApi instances to Dagger by asking BalanceRepositoryFactory.createBalanceApi for
 * one. The CaltarioClient, Gson and OkHttpClient it needs are read from their providers at each
 * get() call. A null from the module is turned into an error rather than handed on.
 */
package com.ta.ak.caltario.activity.balance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.google.gson.Gson;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import okhttp3.OkHttpClient;

public final class BalanceModuleProvideBalanceApiFactory implements Factory<BalanceApi> {
  private final BalanceRepositoryFactory module;

  private final Provider<CaltarioClient> caltarioClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public BalanceModuleProvideBalanceApiFactory(
      BalanceRepositoryFactory module,
      Provider<CaltarioClient> caltarioClientProvider,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.caltarioClientProvider = caltarioClientProvider;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static BalanceModuleProvideBalanceApiFactory create(BalanceRepositoryFactory module,
      Provider<CaltarioClient> caltarioClientProvider, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new BalanceModuleProvideBalanceApiFactory(
        module, caltarioClientProvider, gsonProvider, okHttpClientProvider);
  }

  /**
   * Static, so it can be called with ready values and no providers; Dagger's checkNotNull throws a
   * NullPointerException with this message if createBalanceApi returns null.
   */
  public static BalanceApi provideBalanceApi(BalanceRepositoryFactory module,
      CaltarioClient caltarioClient, Gson gson, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        module.createBalanceApi(caltarioClient, gson, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Reads the three providers again on every call, so each get() reaches createBalanceApi once
   * more.
   */
  @Override
  public BalanceApi get() {
    return provideBalanceApi(
        module, caltarioClientProvider.get(), gsonProvider.get(), okHttpClientProvider.get());
  }
}
