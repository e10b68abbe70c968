/*
 * Creates a HomeBrowseNewViewModel by calling its constructor with a HomeBrowseApi, a
 * HomeBrowseRepository, a Listener and a CoroutineDispatcher taken from four providers. It holds
 * no module and builds the object directly, so each get() call yields a new view model instance.
 */
package com.caltario.homebrowse;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import app.listener.Listener;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeBrowseViewModel_Factory implements Factory<HomeBrowseNewViewModel> {
  private final Provider<HomeBrowseApi> apiProvider;

  private final Provider<HomeBrowseRepository> repositoryProvider;

  private final Provider<Listener> helperProvider;

  // Supplies the dispatcher that is passed last to the view model constructor.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public HomeBrowseViewModel_Factory(Provider<HomeBrowseApi> apiProvider,
      Provider<HomeBrowseRepository> repositoryProvider, Provider<Listener> helperProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.apiProvider = apiProvider;
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public HomeBrowseNewViewModel get() {
    // Argument order must match the view model constructor: api, repository, listener, then the IO
    // dispatcher.
    return new HomeBrowseNewViewModel(apiProvider.get(), repositoryProvider.get(), helperProvider.get(), ioDispatcherProvider.get());
  }

  public static HomeBrowseViewModel_Factory create(Provider<HomeBrowseApi> apiProvider,
      Provider<HomeBrowseRepository> repositoryProvider, Provider<Listener> helperProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new HomeBrowseViewModel_Factory(apiProvider, repositoryProvider, helperProvider, ioDispatcherProvider);
  }
}
