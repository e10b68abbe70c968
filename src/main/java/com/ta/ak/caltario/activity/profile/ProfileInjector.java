package com.ta.ak.caltario.activity.profile;

import dagger.android.AndroidInjector;

/**
 * Dagger 2 injector for the {@link ProfileFragment}.
 */

public interface ProfileInjector extends AndroidInjector<ProfileFragment> {

    /**
     * Builder for the fragment's injector, used to bind the instance before it is injected.
     */
    abstract class Builder extends AndroidInjector.Builder<ProfileFragment> {

    }
}
