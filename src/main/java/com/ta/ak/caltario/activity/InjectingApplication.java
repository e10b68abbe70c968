package com.ta.ak.caltario.activity;

import android.app.Activity;

import g.s.b;

import app.di.component.AppComponent;
import app.di.component.DaggerAppComponent;

import l.a.c;
import l.a.e_2;

/**
 * Builds the app-wide component once at startup and exposes it statically.
 */
public class InjectingApplication extends b implements e_2 {

    private static AppComponent component;

    public static AppComponent getComponent() {
        return component;
    }

    c<Activity> activityInjector;

    @Override
    public c<Activity> a() {
        return activityInjector;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppComponent.Builder builder = DaggerAppComponent.builder();
        builder.setApplication(this);
        // Component must be built before injection; getComponent returns null until onCreate runs.
        component = builder.build();
        component.injectActivity(this);
    }
}
