/*
 * Reads and writes strings in the private preferences file app_config_store through one lazily
 * created instance bound to the application context. Writes use apply, so reads see them at once
 * while they reach disk in the background.
 */
package com.cylelor.app.config;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings the server delivers (e.g. "quote_config_str"), kept across starts. */
public class ConfigStore {
    private static volatile ConfigStore instance;
    private final SharedPreferences preferences;

    private ConfigStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("app_config_store", Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        // Null when the key was never stored.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
