package com.ta.caltario.activity.dashboard;

import kotlinx.coroutines.f0;

/**
 * Despite the name, this factory builds a DashboardViewModel directly from a repository and a
 * dispatcher.
 */
public final class DashboardInteractorFactory implements l.b.c<DashboardViewModel> {
    private final n.a.a<DashboardRepository> presenterProvider;
    private final n.a.a<f0> dispatcherProvider;

    public DashboardInteractorFactory(n.a.a<DashboardRepository> presenterProvider,
                                      n.a.a<f0> dispatcherProvider) {
        this.presenterProvider = presenterProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public DashboardViewModel get() {
        // A new view model is created on every call, with no caching.
        return new DashboardViewModel(presenterProvider.get(), dispatcherProvider.get());
    }

    public static DashboardInteractorFactory create(n.a.a<DashboardRepository> presenterProvider,
                                                    n.a.a<f0> dispatcherProvider) {
        return new DashboardInteractorFactory(presenterProvider, dispatcherProvider);
    }
}
