package com.ta.caltario.activity.dashboard.feed;

import kotlinx.coroutines.f0;

/**
 * Builds a new ActivityFeedViewModel per get(), pulling fresh values from both providers each
 * time.
 */
public final class FeedViewModelFactory implements l.b.c<ActivityFeedViewModel> {
  private final n.a.a<FeedRepository> repositoryProvider;

  private final n.a.a<f0> dispatcherProvider;

  public FeedViewModelFactory(n.a.a<FeedRepository> repositoryProvider,
      n.a.a<f0> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static FeedViewModelFactory create(n.a.a<FeedRepository> repositoryProvider,
      n.a.a<f0> dispatcherProvider) {
    return new FeedViewModelFactory(repositoryProvider, dispatcherProvider);
  }

  @Override
  public ActivityFeedViewModel get() {
    // Providers are resolved at call time, not at construction, so the repository and dispatcher
    // come from the graph when the view model is made.
    return new ActivityFeedViewModel(repositoryProvider.get(), dispatcherProvider.get());
  }
}
