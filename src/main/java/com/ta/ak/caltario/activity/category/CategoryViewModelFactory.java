/*
 * Builds CategoryViewModel instances for Dagger from a HomeBrowseApi, a HomeBrowseRepository, a
 * Listener and a CoroutineDispatcher, each read from its own provider.
 */
package com.ta.ak.caltario.activity.category;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.caltario.homebrowse.HomeBrowseApi;
import com.caltario.homebrowse.HomeBrowseRepository;

import app.listener.Listener;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CategoryViewModelFactory implements Factory<CategoryViewModel> {
  private final Provider<HomeBrowseApi> homeBrowseApiProvider;

  private final Provider<HomeBrowseRepository> homeBrowseRepositoryProvider;

  /**
   * Supplies the Listener passed third to each CategoryViewModel.
   */
  private final Provider<Listener> dataStoreProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public CategoryViewModelFactory(
      Provider<HomeBrowseApi> homeBrowseApiProvider,
      Provider<HomeBrowseRepository> homeBrowseRepositoryProvider,
      Provider<Listener> dataStoreProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.homeBrowseApiProvider = homeBrowseApiProvider;
    this.homeBrowseRepositoryProvider = homeBrowseRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Static entry point that only wraps the four providers; nothing is read from them until get()
   * is called.
   */
  public static CategoryViewModelFactory create(Provider<HomeBrowseApi> homeBrowseApiProvider,
      Provider<HomeBrowseRepository> homeBrowseRepositoryProvider,
      Provider<Listener> dataStoreProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new CategoryViewModelFactory(homeBrowseApiProvider, homeBrowseRepositoryProvider,
        dataStoreProvider, dispatcherProvider);
  }

  /**
   * Reads all four providers on every call and creates a new view model with them in the
   * constructor's order: api, repository, listener, dispatcher.
   */
  @Override
  public CategoryViewModel get() {
    return new CategoryViewModel(homeBrowseApiProvider.get(), homeBrowseRepositoryProvider.get(),
        dataStoreProvider.get(), dispatcherProvider.get());
  }
}
