/*
 * Supplies a profile repository by calling the module's provide method with the API and the error
 * message mapper, through either get or the static provideProfileRepository. The module is called
 * on every get, since nothing here stores the result.
 */
package com.ta.ak.caltario.activity.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import k.o.a.a.error.ErrorMessageMapper;

/**
 * Builds the repository from the module, passing the API and the ErrorMessageMapper provider.
 */
public final class ProfileRepositoryFactory implements Factory<ProfileRepository> {
  private final ProfileFactory module;

  private final Provider<ProfileApi> apiProvider;

  /**
   * Provides the ErrorMessageMapper passed as the module's second argument.
   */
  private final Provider<ErrorMessageMapper> cacheProvider;

  public ProfileRepositoryFactory(
      ProfileFactory module,
      Provider<ProfileApi> apiProvider,
      Provider<ErrorMessageMapper> cacheProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  public static ProfileRepositoryFactory create(
      ProfileFactory module,
      Provider<ProfileApi> apiProvider,
      Provider<ErrorMessageMapper> cacheProvider) {
    return new ProfileRepositoryFactory(module, apiProvider, cacheProvider);
  }

  public static ProfileRepository provideProfileRepository(ProfileFactory module, ProfileApi api,
      ErrorMessageMapper cache) {
    // Throws a NullPointerException carrying this message if the module returns null.
    return Preconditions.checkNotNull(module.provideProfileRepository(api, cache), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProfileRepository get() {
    // The API provider is read before the mapper provider.
    return provideProfileRepository(module, apiProvider.get(), cacheProvider.get());
  }
}
