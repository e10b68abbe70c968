// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics, not
// served here): trackers send nowhere.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** The configuration resource (the app's xml/global_tracker) is not read. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
