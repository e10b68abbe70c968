package com.ta.ak.caltario.activity;

import android.app.Activity;

import l.a.c;

public final class ApplicationInjector {

    /**
     * Assigns the activity injector field directly on the application.
     */
    public static void setActivityInjector(InjectingApplication applicationInject, c<Activity> activityInjector) {
        applicationInject.activityInjector = activityInjector;
    }
}
