// Stand-in for com.google.android.play.core.appupdate.AppUpdateInfo (Play Core, not served here).
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    /** An update type is allowed only for an available update. */
    public boolean isUpdateTypeAllowed(int updateType) {
        // updateType is ignored, unlike Play Core.
        return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
