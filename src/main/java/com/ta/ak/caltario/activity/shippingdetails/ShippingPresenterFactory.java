/*
 * Builds a ShippingDetailViewModel for Dagger by calling its constructor directly, with no module
 * involved. The factory keeps providers for the repository, a Listener and a CoroutineDispatcher.
 * Each get() reads all three providers and builds a new view model from the results. create() is a
 * static shortcut for the constructor.
 */
package com.ta.ak.caltario.activity.shippingdetails;

import app.listener.Listener;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ShippingPresenterFactory implements Factory<ShippingDetailViewModel> {
  private final Provider<ShippingRepository> repositoryProvider;

  private final Provider<Listener> paramsProvider;

  private final Provider<CoroutineDispatcher> scopeProvider;

  public ShippingPresenterFactory(Provider<ShippingRepository> repositoryProvider,
      Provider<Listener> paramsProvider, Provider<CoroutineDispatcher> scopeProvider) {
    this.repositoryProvider = repositoryProvider;
    this.paramsProvider = paramsProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ShippingDetailViewModel get() {
    // Constructor arguments must stay in this order: repository, listener, dispatcher.
    return new ShippingDetailViewModel(repositoryProvider.get(), paramsProvider.get(), scopeProvider.get());
  }

  public static ShippingPresenterFactory create(Provider<ShippingRepository> repositoryProvider,
      Provider<Listener> paramsProvider, Provider<CoroutineDispatcher> scopeProvider) {
    return new ShippingPresenterFactory(repositoryProvider, paramsProvider, scopeProvider);
  }
}
