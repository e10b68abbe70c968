/*
 * Factory that creates a new DashboardViewModel on each get call from a DashboardRepository and a
 * CoroutineDispatcher supplied by providers. It uses no module and no null check and calls the
 * constructor directly. create is the static way to build it.
 */
package com.ta.caltario.activity.dashboard;

import dagger.internal.Factory;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DashboardInteractorFactory implements Factory<DashboardViewModel> {
    private final Provider<DashboardRepository> presenterProvider;
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public DashboardInteractorFactory(Provider<DashboardRepository> presenterProvider,
                                      Provider<CoroutineDispatcher> dispatcherProvider) {
        this.presenterProvider = presenterProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public DashboardViewModel get() {
        // Both providers are queried on every call, so each ViewModel receives whatever instances
        // they return at that moment.
        return new DashboardViewModel(presenterProvider.get(), dispatcherProvider.get());
    }

    public static DashboardInteractorFactory create(Provider<DashboardRepository> presenterProvider,
                                                    Provider<CoroutineDispatcher> dispatcherProvider) {
        return new DashboardInteractorFactory(presenterProvider, dispatcherProvider);
    }
}
