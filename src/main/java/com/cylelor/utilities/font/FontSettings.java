/*
 * Reads and writes one boolean, large_font, in the preferences that LocalAccountStore gives for
 * the settings name; false is the default.
 */
package com.cylelor.utilities.font;

import android.content.SharedPreferences;

import com.cylelor.utilities.storage.LocalAccountStore;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * The user's font size choice (large text or not), kept in the app settings.
 */
public final class FontSettings {
    private static final String KEY_LARGE_FONT = "large_font";

    private FontSettings() {
    }

    private static SharedPreferences settings() {
        WinnerApplication app = WinnerApplication.getInstance();
        // Null while the application object does not exist yet; then reads give false and writes
        // are dropped.
        return app == null ? null : LocalAccountStore.getPreferences(app, "PERFERENCES_CYLELOR_SETTINGS");
    }

    public static boolean isLargeFont() {
        SharedPreferences preferences = settings();
        return preferences != null && preferences.getBoolean(KEY_LARGE_FONT, false);
    }

    public static void setLargeFont(boolean large) {
        SharedPreferences preferences = settings();
        if (preferences != null) {
            preferences.edit().putBoolean(KEY_LARGE_FONT, large).apply();
        }
    }
}
