/*
 * Produces a HomeBrowseRepository by fetching a HomeBrowseApi and an ErrorMessageMapper from their
 * providers on each get() call and handing both to the module's provideHomeBrowseRepository. The
 * static provideRepository makes the same call with instances already in hand and rejects a null
 * result.
 */
package com.caltario.homebrowse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import k.o.a.a.error.ErrorMessageMapper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeBrowseRepository_Factory implements Factory<HomeBrowseRepository> {
  private final HomeBrowseModule module;

  private final Provider<HomeBrowseApi> apiProvider;

  // Supplies the ErrorMessageMapper given to provideHomeBrowseRepository as its second argument.
  private final Provider<ErrorMessageMapper> storeProvider;

  public HomeBrowseRepository_Factory(HomeBrowseModule module, Provider<HomeBrowseApi> apiProvider,
      Provider<ErrorMessageMapper> storeProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public HomeBrowseRepository get() {
    return provideRepository(module, apiProvider.get(), storeProvider.get());
  }

  public static HomeBrowseRepository_Factory create(HomeBrowseModule module,
      Provider<HomeBrowseApi> apiProvider, Provider<ErrorMessageMapper> storeProvider) {
    return new HomeBrowseRepository_Factory(module, apiProvider, storeProvider);
  }

  public static HomeBrowseRepository provideRepository(HomeBrowseModule instance,
      HomeBrowseApi api, ErrorMessageMapper storeResponseProvider) {
    // Throws with this message if the module returns null, so get() never hands out null.
    return Preconditions.checkNotNull(instance.provideHomeBrowseRepository(api, storeResponseProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
