/*
 * Static helper that stores a Dagger activity injector in an InjectingApplication's
 * package-private field, which activityInjector() then returns.
 */
package com.ta.ak.caltario.activity;

import dagger.android.DispatchingAndroidInjector;

import android.app.Activity;


public final class ApplicationInjector {

    public static void setActivityInjector(InjectingApplication applicationInject, DispatchingAndroidInjector<Activity> activityInjector) {
        applicationInject.activityInjector = activityInjector;
    }
}
