/*
 * init reads and updates the launch bookkeeping once per start; isFirstLaunch reads the stored
 * count, while isUpgraded reports only what the last init found.
 */
package com.wellebex.winner.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Start-up bookkeeping kept in the "bootstrap" settings: the launch count, the first launch time and the version
 * last run; a new version drops the session token (tdc_token) of the old one.
 */
public class AppBootstrap {
    private static final String NAME = "winner_bootstrap";
    private final WinnerApplication app;
    private boolean upgraded;

    public AppBootstrap(WinnerApplication app) {
        this.app = app;
    }

    public SharedPreferences getSettings() {
        return app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void init() {
        SharedPreferences sp = getSettings();
        String version = versionName();
        String last = sp.getString("last_version", null);
        // A first install has no stored version and so is not upgraded; only a stored version
        // differing from the current one counts.
        upgraded = last != null && !last.equals(version);
        SharedPreferences.Editor editor = sp.edit()
                .putInt("launch_count", sp.getInt("launch_count", 0) + 1)
                .putString("last_version", version);
        // The first launch time is written once and never replaced.
        if (!sp.contains("first_launch")) editor.putLong("first_launch", System.currentTimeMillis());
        if (upgraded) editor.remove("tdc_token");
        editor.apply();
    }

    public boolean isFirstLaunch() {
        // After init on the very first start the count is 1, so this is true then and false from
        // the second start on.
        return getSettings().getInt("launch_count", 0) <= 1;
    }

    public boolean isUpgraded() {
        return upgraded;
    }

    private String versionName() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // A failed lookup gives an empty name, which is stored and compared like any other.
            return "";
        }
    }
}
