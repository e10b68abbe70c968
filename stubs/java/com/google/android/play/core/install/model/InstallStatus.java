// Stand-in for com.google.android.play.core.install.model.InstallStatus (Play Core, not served here).
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int DOWNLOADED = 11;
}
