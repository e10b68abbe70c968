/*
 * Supplies an ErrorMessageMapper built from Gson: get() resolves a Gson from gsonProvider and
 * passes it to NetworkModule.provideConverterFactory, which constructs a new
 * ErrorMessageMapper(gson).
 */
package app.di.provider;

import com.google.gson.Gson;

import k.o.a.a.error.ErrorMessageMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConverterFactoryFactory implements Factory<ErrorMessageMapper> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  public ConverterFactoryFactory(NetworkModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ErrorMessageMapper get() {
    // Gson is fetched per call, so whether mappers share one Gson depends on the provider given to
    // the constructor.
    return provideConverterFactory(module, gsonProvider.get());
  }

  public static ConverterFactoryFactory create(NetworkModule module, Provider<Gson> gsonProvider) {
    return new ConverterFactoryFactory(module, gsonProvider);
  }

  public static ErrorMessageMapper provideConverterFactory(NetworkModule instance, Gson gson) {
    return Preconditions.checkNotNull(instance.provideConverterFactory(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
