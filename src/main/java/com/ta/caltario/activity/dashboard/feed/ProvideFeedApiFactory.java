/*
 * Dagger factory for FeedApi that delegates to FeedModule.createFeedApi. On each get call it
 * passes the client, Gson and OkHttp instances it pulls from its providers.
 */
package com.ta.caltario.activity.dashboard.feed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.google.gson.Gson;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import okhttp3.OkHttpClient;

public final class ProvideFeedApiFactory implements Factory<FeedApi> {
  private final FeedModule module;

  private final Provider<CaltarioClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public ProvideFeedApiFactory(FeedModule module, Provider<CaltarioClient> clientProvider,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static ProvideFeedApiFactory create(FeedModule module,
      Provider<CaltarioClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new ProvideFeedApiFactory(module, clientProvider, gsonProvider, httpClientProvider);
  }

  /**
   * The static form lets callers supply ready instances directly. If createFeedApi returns null,
   * checkNotNull throws a NullPointerException carrying the given message.
   */
  public static FeedApi provideFeedApi(FeedModule module, CaltarioClient client, Gson gson,
      OkHttpClient httpClient) {
    return Preconditions.checkNotNull(module.createFeedApi(client, gson, httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FeedApi get() {
    // Each call reads all three providers again, so any reuse of instances depends on how they
    // were bound.
    return provideFeedApi(module, clientProvider.get(), gsonProvider.get(), httpClientProvider.get());
  }
}
