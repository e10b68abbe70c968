/*
 * Dagger factory for FeedRepository that asks FeedModule.createFeedRepository to combine the
 * FeedApi and ErrorMessageMapper its providers supply each time get is called.
 */
package com.ta.caltario.activity.dashboard.feed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import k.o.a.a.error.ErrorMessageMapper;

public final class ProvideFeedRepositoryFactory implements Factory<FeedRepository> {
  private final FeedModule module;

  private final Provider<FeedApi> apiProvider;

  private final Provider<ErrorMessageMapper> dependencyProvider;

  public ProvideFeedRepositoryFactory(FeedModule module, Provider<FeedApi> apiProvider,
      Provider<ErrorMessageMapper> dependencyProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static ProvideFeedRepositoryFactory create(FeedModule module,
      Provider<FeedApi> apiProvider, Provider<ErrorMessageMapper> dependencyProvider) {
    return new ProvideFeedRepositoryFactory(module, apiProvider, dependencyProvider);
  }

  public static FeedRepository provideFeedRepository(FeedModule module, FeedApi api,
      ErrorMessageMapper Dependency) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so this factory never returns a null repository.
    return Preconditions.checkNotNull(module.createFeedRepository(api, Dependency), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FeedRepository get() {
    // Both providers are read on every call; nothing is cached here.
    return provideFeedRepository(module, apiProvider.get(), dependencyProvider.get());
  }
}
