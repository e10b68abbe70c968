package com.ta.caltario.activity.dashboard.feed;

import com.google.gson.Gson;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import q.c0;

/**
 * Dagger factory that hands back the FeedApi built by FeedModule from the client, Gson and HTTP
 * client.
 */
public final class ProvideFeedApiFactory implements l.b.c<FeedApi> {
  private final FeedModule module;

  private final n.a.a<CaltarioClient> clientProvider;

  private final n.a.a<Gson> gsonProvider;

  private final n.a.a<c0> httpClientProvider;

  public ProvideFeedApiFactory(FeedModule module, n.a.a<CaltarioClient> clientProvider,
      n.a.a<Gson> gsonProvider, n.a.a<c0> httpClientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static ProvideFeedApiFactory create(FeedModule module,
      n.a.a<CaltarioClient> clientProvider, n.a.a<Gson> gsonProvider,
      n.a.a<c0> httpClientProvider) {
    return new ProvideFeedApiFactory(module, clientProvider, gsonProvider, httpClientProvider);
  }

  public static FeedApi provideFeedApi(FeedModule module, CaltarioClient client, Gson gson,
      c0 httpClient) {
    // Stops with the given message if the module returns null.
    return l.b.f_2.c(module.createFeedApi(client, gson, httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FeedApi get() {
    return provideFeedApi(module, clientProvider.get(), gsonProvider.get(), httpClientProvider.get());
  }
}
