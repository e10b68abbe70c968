/*
 * Supplies Retrofit by combining three inputs: on get() it resolves a CaltarioClient, an
 * OkHttpClient and a Gson, and NetworkModule.provideRetrofit passes the Gson and OkHttpClient to
 * client.getRetrofit. Because each provider is asked separately, the CaltarioClient here need not
 * be the one HttpClientFactory resolved for the OkHttpClient.
 */
package app.di.provider;

import com.google.gson.Gson;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<CaltarioClient> clientProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Gson> gsonProvider;

  public RetrofitFactory(NetworkModule module, Provider<CaltarioClient> clientProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates these arguments left to right, so the CaltarioClient is resolved before the
    // OkHttpClient, whose factory asks for a CaltarioClient again.
    return provideRetrofit(module, clientProvider.get(), httpClientProvider.get(), gsonProvider.get());
  }

  public static RetrofitFactory create(NetworkModule module, Provider<CaltarioClient> clientProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Gson> gsonProvider) {
    return new RetrofitFactory(module, clientProvider, httpClientProvider, gsonProvider);
  }

  /**
   * The Retrofit comes from CaltarioClient.getRetrofit. A null from it throws NullPointerException.
   */
  public static Retrofit provideRetrofit(NetworkModule instance, CaltarioClient client,
      OkHttpClient httpClient, Gson gson) {
    return Preconditions.checkNotNull(instance.provideRetrofit(client, httpClient, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
