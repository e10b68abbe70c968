/*
 * Supplies a ShippingApi to Dagger by handing ShippingModule.provideShippingApi a CaltarioClient,
 * a Gson and an OkHttpClient. The factory holds the module and three providers. Each get() asks
 * every provider for its current value and passes all three, with the module, to the static
 * provideShippingApi. create() is a static shortcut for the constructor, and the static provide
 * method can also be called without a factory.
 */
package com.ta.ak.caltario.activity.shippingdetails;

import com.google.gson.Gson;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ShippingApiFactory implements Factory<ShippingApi> {
  private final ShippingModule module;

  private final Provider<CaltarioClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public ShippingApiFactory(ShippingModule module, Provider<CaltarioClient> clientProvider,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ShippingApi get() {
    // Provider values are fetched in parameter order: client, then Gson, then HTTP client.
    return provideShippingApi(module, clientProvider.get(), gsonProvider.get(), httpClientProvider.get());
  }

  public static ShippingApiFactory create(ShippingModule module, Provider<CaltarioClient> clientProvider,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> httpClientProvider) {
    return new ShippingApiFactory(module, clientProvider, gsonProvider, httpClientProvider);
  }

  public static ShippingApi provideShippingApi(ShippingModule instance, CaltarioClient client,
      Gson gson, OkHttpClient httpClient) {
    // Dagger's Preconditions.checkNotNull throws a NullPointerException with this message if the
    // module returns null, so neither get() nor this method ever returns null.
    return Preconditions.checkNotNull(instance.provideShippingApi(client, gson, httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
