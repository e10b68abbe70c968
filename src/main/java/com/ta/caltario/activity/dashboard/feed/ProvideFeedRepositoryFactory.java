package com.ta.caltario.activity.dashboard.feed;

import k.o.a.a.error.ErrorMessageMapper;

/**
 * Dagger factory that builds FeedRepository through FeedModule from the API and error mapper.
 */
public final class ProvideFeedRepositoryFactory implements l.b.c<FeedRepository> {
  private final FeedModule module;

  private final n.a.a<FeedApi> apiProvider;

  private final n.a.a<ErrorMessageMapper> dependencyProvider;

  public ProvideFeedRepositoryFactory(FeedModule module, n.a.a<FeedApi> apiProvider,
      n.a.a<ErrorMessageMapper> dependencyProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static ProvideFeedRepositoryFactory create(FeedModule module,
      n.a.a<FeedApi> apiProvider, n.a.a<ErrorMessageMapper> dependencyProvider) {
    return new ProvideFeedRepositoryFactory(module, apiProvider, dependencyProvider);
  }

  public static FeedRepository provideFeedRepository(FeedModule module, FeedApi api,
      ErrorMessageMapper Dependency) {
    // A null from the module fails here rather than later when the repository is used.
    return l.b.f_2.c(module.createFeedRepository(api, Dependency), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FeedRepository get() {
    return provideFeedRepository(module, apiProvider.get(), dependencyProvider.get());
  }
}
