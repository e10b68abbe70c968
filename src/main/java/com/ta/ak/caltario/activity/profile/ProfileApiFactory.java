/*
 * Supplies a profile API to a dependency graph by calling the module's provide method each time
 * get runs, with no caching in this class. The static create builds the factory from its four
 * inputs. The static provideProfileApi lets a caller that already holds the client, Gson and
 * OkHttpClient skip the providers.
 */
package com.ta.ak.caltario.activity.profile;

import com.google.gson.Gson;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Builds the profile API from the module's provides method, drawing the client, Gson and OkHttpClient
 * providers fresh on each get call.
 */
public final class ProfileApiFactory implements Factory<ProfileApi> {
  private final ProfileFactory module;

  private final Provider<CaltarioClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public ProfileApiFactory(
      ProfileFactory module,
      Provider<CaltarioClient> clientProvider,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static ProfileApiFactory create(
      ProfileFactory module,
      Provider<CaltarioClient> clientProvider,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new ProfileApiFactory(module, clientProvider, gsonProvider, httpClientProvider);
  }

  public static ProfileApi provideProfileApi(ProfileFactory module, CaltarioClient client, Gson gson,
      OkHttpClient httpClient) {
    // A null from the module throws a NullPointerException with this message instead of reaching
    // the caller.
    return Preconditions.checkNotNull(module.provideProfileApi(client, gson, httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProfileApi get() {
    // Providers are read in argument order: client, then Gson, then OkHttpClient.
    return provideProfileApi(module, clientProvider.get(), gsonProvider.get(), httpClientProvider.get());
  }
}
