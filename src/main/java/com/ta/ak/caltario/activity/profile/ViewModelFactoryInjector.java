package com.ta.ak.caltario.activity.profile;

import androidx.lifecycle.q0;

public final class ViewModelFactoryInjector {

    /**
     * Sets the factory directly on the fragment field, so the field must stay non-private and is
     * filled only when injection runs.
     */
    public static void injectViewModelFactory(ProfileFragment instance, q0.b viewModelFactory) {
        instance.factory = viewModelFactory;
    }
    
}
