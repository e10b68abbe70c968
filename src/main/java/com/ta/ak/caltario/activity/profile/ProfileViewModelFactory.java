package com.ta.ak.caltario.activity.profile;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Creates a new ProfileViewModel on each get, so any sharing of instances must come from the
 * caller or its scope.
 */
public final class ProfileViewModelFactory implements Factory<ProfileViewModel> {
  private final Provider<ProfileRepository> repositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ProfileViewModelFactory(Provider<ProfileRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static ProfileViewModelFactory create(Provider<ProfileRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ProfileViewModelFactory(repositoryProvider, dispatcherProvider);
  }

  @Override
  public ProfileViewModel get() {
    // The repository and the CoroutineDispatcher dispatcher are fetched from their providers on every call, in the
    // order the constructor takes them.
    return new ProfileViewModel(repositoryProvider.get(), dispatcherProvider.get());
  }
}
