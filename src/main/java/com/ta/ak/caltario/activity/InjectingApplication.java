/*
 * Application that builds the Dagger AppComponent in onCreate, keeps it in a static field for
 * getComponent, and then asks the component to inject this instance. activityInjector() returns
 * whatever the package-private field holds, which ApplicationInjector can also set.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;

import androidx.multidex.MultiDexApplication;

import app.di.component.AppComponent;
import app.di.component.DaggerAppComponent;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

public class InjectingApplication extends MultiDexApplication implements HasActivityInjector {

    /**
     * Shared across the process; it stays null until onCreate has run.
     */
    private static AppComponent component;

    public static AppComponent getComponent() {
        return component;
    }

    DispatchingAndroidInjector<Activity> activityInjector;

    @Override
    public DispatchingAndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppComponent.Builder builder = DaggerAppComponent.builder();
        // The application must be set on the builder before build(), and the component must exist
        // before injectActivity.
        builder.setApplication(this);
        component = builder.build();
        component.injectActivity(this);
    }
}
