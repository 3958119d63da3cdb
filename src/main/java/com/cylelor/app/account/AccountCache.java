/*
 * Keeps a string-valued mirror of one private preferences file: load copies each non-null stored
 * value into a map in its String.valueOf form, reads check that map first and fall back to the
 * file, and writes and removals update both. One shared instance is created lazily from the
 * application context, and every method synchronizes on it.
 */
package com.cylelor.app.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The old store of account values (e.g. "op_station", "VC-CERT"), read into memory by load; values are removed as
 * they move to their new stores.
 */
public class AccountCache {
    private static final String PREFS = "account_cache";
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile AccountCache instance;

    private final SharedPreferences preferences;
    private final Map<String, String> values = new HashMap<>();

    private AccountCache(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AccountCache getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountCache.class) {
                if (instance == null) {
                    instance = new AccountCache(context);
                }
            }
        }
        return instance;
    }

    public synchronized void load() {
        // Clearing first drops keys that were removed from the file since the last load.
        values.clear();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() != null) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    public synchronized String getString(String key) {
        return values.containsKey(key) ? values.get(key) : preferences.getString(key, null);
    }

    public synchronized void putString(String key, String value) {
        values.put(key, value);
        preferences.edit().putString(key, value).apply();
    }

    public synchronized void remove(String key) {
        values.remove(key);
        preferences.edit().remove(key).apply();
    }
}
