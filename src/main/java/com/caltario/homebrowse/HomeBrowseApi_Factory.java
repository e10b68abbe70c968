/*
 * Builds a HomeBrowseApi by taking a CaltarioClient, a Gson and an OkHttpClient from their
 * providers on each get() call and passing them to HomeBrowseModule.provideHomeBrowseApi. The
 * static create method wraps the constructor. The static provideHomeBrowseApi does the same module
 * call with instances already in hand.
 */
package com.caltario.homebrowse;

import com.google.gson.Gson;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeBrowseApi_Factory implements Factory<HomeBrowseApi> {
  // Module instance whose provideHomeBrowseApi does the construction; it is held for the factory's
  // lifetime.
  private final HomeBrowseModule module;

  private final Provider<CaltarioClient> caltarioClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public HomeBrowseApi_Factory(HomeBrowseModule module,
      Provider<CaltarioClient> caltarioClientProvider, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.caltarioClientProvider = caltarioClientProvider;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public HomeBrowseApi get() {
    // Each call asks every provider again, so whether instances are shared depends on how those
    // providers are scoped.
    return provideHomeBrowseApi(module, caltarioClientProvider.get(), gsonProvider.get(), okHttpClientProvider.get());
  }

  public static HomeBrowseApi_Factory create(HomeBrowseModule module,
      Provider<CaltarioClient> caltarioClientProvider, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new HomeBrowseApi_Factory(module, caltarioClientProvider, gsonProvider, okHttpClientProvider);
  }

  public static HomeBrowseApi provideHomeBrowseApi(HomeBrowseModule instance,
      CaltarioClient caltarioClient, Gson gson, OkHttpClient okHttpClient) {
    // A null result from the module throws with this message instead of reaching the caller.
    return Preconditions.checkNotNull(instance.provideHomeBrowseApi(caltarioClient, gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
