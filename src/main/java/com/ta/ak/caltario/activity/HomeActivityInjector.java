/*
 * Static helper that stores a Dagger fragment injector directly in the fragmentInjector field of a
 * CaltaRioHomeActivity.
 */
package com.ta.ak.caltario.activity;

import dagger.android.DispatchingAndroidInjector;

import androidx.fragment.app.Fragment;


public final class HomeActivityInjector {

    public static void setFragmentInjector(CaltaRioHomeActivity homeActivity, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        homeActivity.fragmentInjector = fragmentInjector;
    }
}
