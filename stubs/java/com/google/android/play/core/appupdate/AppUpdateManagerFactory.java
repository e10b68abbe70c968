// Stand-in for com.google.android.play.core.appupdate.AppUpdateManagerFactory (Play Core, not served
// here): the app is not installed from a store here, so its update manager always answers that no
// update is available.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
