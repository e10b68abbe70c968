package com.ta.caltario.activity.dashboard;

import androidx.lifecycle.q0;

public final class DashboardFragmentInjector {
    /**
     * Sets the factory field of the fragment directly.
     */
    public static void injectViewModelFactory(DashboardFragment instance, q0.b factory) {
        instance.factory = factory;
    }
}
