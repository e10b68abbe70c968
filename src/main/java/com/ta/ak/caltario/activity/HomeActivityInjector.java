package com.ta.ak.caltario.activity;

import androidx.fragment.app.Fragment;

import l.a.c;

public final class HomeActivityInjector {

    /**
     * Assigns the fragment injector field directly on the home activity.
     */
    public static void setFragmentInjector(CaltaRioHomeActivity homeActivity, c<Fragment> fragmentInjector) {
        homeActivity.fragmentInjector = fragmentInjector;
    }
}
