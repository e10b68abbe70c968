/*
 * Factory for DashboardRepository. Each get fetches a DashboardApi and an ErrorMessageMapper from
 * providers and passes them to DashboardModule.createDashboardRepository. DashboardApiFactory
 * produces the DashboardApi type this factory consumes, and DashboardInteractorFactory consumes
 * the DashboardRepository it returns.
 */
package com.ta.caltario.activity.dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import k.o.a.a.error.ErrorMessageMapper;

public final class DashboardPresenterFactory implements Factory<DashboardRepository> {
    private final DashboardModule module;

    private final Provider<DashboardApi> dashboardApiProvider;

    /**
     * Supplies the ErrorMessageMapper that is handed to the module as errorHandler.
     */
    private final Provider<ErrorMessageMapper> repositoryProvider;

    public DashboardPresenterFactory(DashboardModule module,
                                     Provider<DashboardApi> dashboardApiProvider, Provider<ErrorMessageMapper> repositoryProvider) {
        this.module = module;
        this.dashboardApiProvider = dashboardApiProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public DashboardRepository get() {
        // Both providers are queried on every call, not cached by this factory.
        return provideDashboardPresenter(module, dashboardApiProvider.get(), repositoryProvider.get());
    }

    public static DashboardPresenterFactory create(DashboardModule module,
                                                   Provider<DashboardApi> dashboardApiProvider, Provider<ErrorMessageMapper> repositoryProvider) {
        return new DashboardPresenterFactory(module, dashboardApiProvider, repositoryProvider);
    }

    public static DashboardRepository provideDashboardPresenter(DashboardModule instance,
                                                                DashboardApi dashboardApi, ErrorMessageMapper errorHandler) {
        DashboardRepository repository = instance.createDashboardRepository(dashboardApi, errorHandler);
        // A null repository from the module throws a NullPointerException here, so it never
        // reaches DashboardInteractorFactory.
        Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }
}
