/*
 * Injector interface for DashboardFragment, with an abstract builder for the same fragment type.
 */
package com.ta.caltario.activity.dashboard;

import dagger.android.AndroidInjector;

public interface DashboardComponent extends AndroidInjector<DashboardFragment> {
    abstract class DashboardComponentBuilder
            extends AndroidInjector.Builder<DashboardFragment> {
    }
}
