/*
 * Writes the given view model factory straight into the fragment's factory field, replacing any
 * value already there.
 */
package com.ta.ak.caltario.activity.profile;

import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactoryInjector {

    public static void injectViewModelFactory(ProfileFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.factory = viewModelFactory;
    }
    
}
