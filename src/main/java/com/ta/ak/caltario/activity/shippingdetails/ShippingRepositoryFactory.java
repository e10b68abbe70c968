/*
 * Supplies a ShippingRepository to Dagger through ShippingModule.createRepository, using a
 * ShippingApi and an ErrorMessageMapper. The factory stores the module and the two providers. Each
 * get() reads both providers and passes their values to the static provideShippingRepository.
 * create() wraps the constructor. A ShippingApi provider can itself be a ShippingApiFactory, which
 * links the two factories.
 */
package com.ta.ak.caltario.activity.shippingdetails;

import k.o.a.a.error.ErrorMessageMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ShippingRepositoryFactory implements Factory<ShippingRepository> {
  private final ShippingModule module;

  private final Provider<ShippingApi> shippingApiProvider;

  /**
   * Despite its name, this provider yields the ErrorMessageMapper handed to the module.
   */
  private final Provider<ErrorMessageMapper> dataSourceProvider;

  public ShippingRepositoryFactory(ShippingModule module,
      Provider<ShippingApi> shippingApiProvider,
      Provider<ErrorMessageMapper> dataSourceProvider) {
    this.module = module;
    this.shippingApiProvider = shippingApiProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ShippingRepository get() {
    return provideShippingRepository(module, shippingApiProvider.get(), dataSourceProvider.get());
  }

  public static ShippingRepositoryFactory create(ShippingModule module,
      Provider<ShippingApi> shippingApiProvider,
      Provider<ErrorMessageMapper> dataSourceProvider) {
    return new ShippingRepositoryFactory(module, shippingApiProvider, dataSourceProvider);
  }

  public static ShippingRepository provideShippingRepository(ShippingModule instance,
      ShippingApi shippingApi, ErrorMessageMapper dataSource) {
    // checkNotNull turns a null repository from the module into a NullPointerException with this
    // message, so callers always get a non-null value.
    return Preconditions.checkNotNull(instance.createRepository(shippingApi, dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
