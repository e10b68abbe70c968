package com.ta.caltario.activity.dashboard;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.q0;

public final class DashboardActivityInjector {
    /**
     * Assigns the injected factory to the field directly, so the field must not be private.
     */
    public static void injectViewModelFactory(DashboardActivity instance, q0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Injects the fragment injector into the activity's field.
     */
    public static void injectFragmentInjector(
            DashboardActivity instance,
            l.a.c<Fragment> fragmentInjector) {
        instance.fragmentInjector = fragmentInjector;
    }
}
