/*
 * Dagger factory that builds a new ActivityFeedViewModel on every get call. It resolves the
 * repository and coroutine dispatcher from their providers at that moment, not at construction.
 */
package com.ta.caltario.activity.dashboard.feed;

import dagger.internal.Factory;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FeedViewModelFactory implements Factory<ActivityFeedViewModel> {
  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public FeedViewModelFactory(Provider<FeedRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static FeedViewModelFactory create(Provider<FeedRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new FeedViewModelFactory(repositoryProvider, dispatcherProvider);
  }

  @Override
  public ActivityFeedViewModel get() {
    // Both providers are queried per call, so whether instances are shared depends on how those
    // providers were bound.
    return new ActivityFeedViewModel(repositoryProvider.get(), dispatcherProvider.get());
  }
}
