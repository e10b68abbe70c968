package com.ta.caltario.activity.dashboard;

/**
 * Subcomponent type for injecting DashboardFragment.
 */
public interface DashboardComponent extends l.a.b<DashboardFragment> {
    abstract class DashboardComponentBuilder
            extends l.a.b.a<DashboardFragment> {
    }
}
