/*
 * Static setters that assign the ViewModel factory and the fragment DispatchingAndroidInjector
 * into DashboardActivity's package-visible fields. They only assign, so they must run before the
 * activity reads those fields.
 */
package com.ta.caltario.activity.dashboard;

import androidx.lifecycle.ViewModelProvider;
import dagger.android.DispatchingAndroidInjector;

import androidx.fragment.app.Fragment;

public final class DashboardActivityInjector {
    public static void injectViewModelFactory(DashboardActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.factory = viewModelFactory;
    }

    public static void injectFragmentInjector(
            DashboardActivity instance,
            DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentDispatchingAndroidInjector = fragmentInjector;
    }
}
