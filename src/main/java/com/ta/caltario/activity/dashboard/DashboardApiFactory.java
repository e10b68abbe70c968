/*
 * Factory that builds a DashboardApi by taking a CaltarioClient, Gson and OkHttpClient from their
 * providers and passing them to DashboardModule.createDashboardApi. Each get call asks every
 * provider again, so any reuse of instances depends on those providers. The static
 * provideDashboardApi works without a factory instance and rejects a null result.
 */
package com.ta.caltario.activity.dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.google.gson.Gson;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import okhttp3.OkHttpClient;

public final class DashboardApiFactory implements Factory<DashboardApi> {
  private final DashboardModule module;

  private final Provider<CaltarioClient> caltarioClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public DashboardApiFactory(DashboardModule module,
      Provider<CaltarioClient> caltarioClientProvider, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.caltarioClientProvider = caltarioClientProvider;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public DashboardApi get() {
    // Provider values are fetched here, at call time, not when the factory is constructed.
    return provideDashboardApi(module, caltarioClientProvider.get(), gsonProvider.get(), okHttpClientProvider.get());
  }

  public static DashboardApiFactory create(DashboardModule module,
      Provider<CaltarioClient> caltarioClientProvider, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new DashboardApiFactory(module, caltarioClientProvider, gsonProvider, okHttpClientProvider);
  }

  public static DashboardApi provideDashboardApi(DashboardModule instance,
      CaltarioClient caltarioClient, Gson gson, OkHttpClient okHttpClient) {
    DashboardApi api = instance.createDashboardApi(caltarioClient, gson, okHttpClient);
    // A null from the module throws a NullPointerException with this message, because the binding
    // is not marked @Nullable.
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
