/*
 * Supplies the OkHttpClient: get() resolves a CaltarioClient and hands it to
 * NetworkModule.provideHttpClient, which builds a new client with the logging, CaltarioInterceptor
 * and TokenInterceptor chain and 60-second read and connect timeouts. RetrofitFactory takes this
 * type through its httpClientProvider.
 */
package app.di.provider;

import com.ta.caltario.network.retrofit.client.CaltarioClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory for OkHttpClient. It resolves a CaltarioClient on every get(), even though the module
 * does not use it.
 */
public final class HttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<CaltarioClient> clientProvider;

  public HttpClientFactory(NetworkModule module, Provider<CaltarioClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(module, clientProvider.get());
  }

  public static HttpClientFactory create(NetworkModule module, Provider<CaltarioClient> clientProvider) {
    return new HttpClientFactory(module, clientProvider);
  }

  public static OkHttpClient provideHttpClient(NetworkModule instance, CaltarioClient client) {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNull(instance.provideHttpClient(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
