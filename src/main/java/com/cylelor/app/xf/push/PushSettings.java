/*
 * Reads and writes one boolean in a private shared preferences file, fetching the preferences from
 * the application context on each call.
 */
package com.cylelor.app.xf.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.winner.application.base.WinnerApplication;

/** The user's push settings: whether notices show in the notification bar (on unless turned off). */
public class PushSettings {
    private static final String PREFS = "push_settings";
    private static final String KEY_SHOW_NOTIFICATION = "show_notification";

    private PushSettings() {
    }

    public static PushSettings getInstance() {
        return Holder.INSTANCE;
    }

    private SharedPreferences preferences() {
        return WinnerApplication.getInstance().getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean shouldShowNotification() {
        // Defaults to true, so notices show until false is stored.
        return preferences().getBoolean(KEY_SHOW_NOTIFICATION, true);
    }

    public void setShowNotification(boolean show) {
        // apply writes to disk in the background, yet a read right after already sees the new
        // value.
        preferences().edit().putBoolean(KEY_SHOW_NOTIFICATION, show).apply();
    }

    private static class Holder {
        private static final PushSettings INSTANCE = new PushSettings();
    }
}
