/*
 * Static setter that assigns the ViewModel factory into DashboardFragment's package-visible field.
 */
package com.ta.caltario.activity.dashboard;

import androidx.lifecycle.ViewModelProvider;

public final class DashboardFragmentInjector {
    public static void injectViewModelFactory(DashboardFragment instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }
}
