package com.ta.caltario.activity.dashboard;

import com.google.gson.Gson;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import q.c0;

/**
 * Provider for DashboardApi. Each get() pulls fresh values from the three providers and asks the
 * module to build the API.
 */
public final class DashboardApiFactory implements l.b.c<DashboardApi> {
  private final DashboardModule module;

  private final n.a.a<CaltarioClient> caltarioClientProvider;

  private final n.a.a<Gson> gsonProvider;

  private final n.a.a<c0> okHttpClientProvider;

  public DashboardApiFactory(DashboardModule module,
      n.a.a<CaltarioClient> caltarioClientProvider, n.a.a<Gson> gsonProvider,
      n.a.a<c0> okHttpClientProvider) {
    this.module = module;
    this.caltarioClientProvider = caltarioClientProvider;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public DashboardApi get() {
    // Dependencies are resolved lazily, at the moment get() is called, not when the factory is
    // constructed.
    return provideDashboardApi(module, caltarioClientProvider.get(), gsonProvider.get(), okHttpClientProvider.get());
  }

  public static DashboardApiFactory create(DashboardModule module,
      n.a.a<CaltarioClient> caltarioClientProvider, n.a.a<Gson> gsonProvider,
      n.a.a<c0> okHttpClientProvider) {
    return new DashboardApiFactory(module, caltarioClientProvider, gsonProvider, okHttpClientProvider);
  }

  public static DashboardApi provideDashboardApi(DashboardModule instance,
      CaltarioClient caltarioClient, Gson gson, c0 okHttpClient) {
    DashboardApi api = instance.createDashboardApi(caltarioClient, gson, okHttpClient);
    // The module method must not return null. A null here fails with this message instead of being
    // passed to consumers.
    l.b.f_2.c(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
