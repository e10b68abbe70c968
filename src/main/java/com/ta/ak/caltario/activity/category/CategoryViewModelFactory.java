package com.ta.ak.caltario.activity.category;

import com.caltario.homebrowse.HomeBrowseApi;
import com.caltario.homebrowse.HomeBrowseRepository;

import app.listener.Listener;

import kotlinx.coroutines.f0;

/**
 * Builds a new CategoryViewModel on every get() from the API, repository, listener and dispatcher
 * providers.
 */
public final class CategoryViewModelFactory implements l.b.c<CategoryViewModel> {
  private final n.a.a<HomeBrowseApi> homeBrowseApiProvider;

  private final n.a.a<HomeBrowseRepository> homeBrowseRepositoryProvider;

  private final n.a.a<Listener> dataStoreProvider;

  private final n.a.a<f0> dispatcherProvider;

  public CategoryViewModelFactory(
      n.a.a<HomeBrowseApi> homeBrowseApiProvider,
      n.a.a<HomeBrowseRepository> homeBrowseRepositoryProvider,
      n.a.a<Listener> dataStoreProvider,
      n.a.a<f0> dispatcherProvider) {
    this.homeBrowseApiProvider = homeBrowseApiProvider;
    this.homeBrowseRepositoryProvider = homeBrowseRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static CategoryViewModelFactory create(n.a.a<HomeBrowseApi> homeBrowseApiProvider,
      n.a.a<HomeBrowseRepository> homeBrowseRepositoryProvider,
      n.a.a<Listener> dataStoreProvider,
      n.a.a<f0> dispatcherProvider) {
    return new CategoryViewModelFactory(homeBrowseApiProvider, homeBrowseRepositoryProvider,
        dataStoreProvider, dispatcherProvider);
  }

  @Override
  public CategoryViewModel get() {
    return new CategoryViewModel(homeBrowseApiProvider.get(), homeBrowseRepositoryProvider.get(),
        dataStoreProvider.get(), dispatcherProvider.get());
  }
}
