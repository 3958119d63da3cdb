/*
 * In-memory string settings shared by the app services, loaded from the "winner_services"
 * preferences file in the constructor. get and put only touch the map; nothing reaches the file
 * until flush, which rewrites the file to match the map exactly. All three methods lock on the
 * instance.
 */
package com.wellebex.winner.application.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the app services share during a run ("service.key"); flush writes them to their settings file.
 */
public class ServiceHub {
    private final SharedPreferences preferences;
    private final Map<String, String> values = new HashMap<>();

    public ServiceHub(Context context) {
        preferences = context.getSharedPreferences("winner_services", Context.MODE_PRIVATE);
        // Stored values of any type are turned into text with String.valueOf; for example, an int
        // 5 is read back as "5".
        for (Map.Entry<String, ?> e : preferences.getAll().entrySet()) values.put(e.getKey(), String.valueOf(e.getValue()));
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, String value) {
        if (value == null) values.remove(key);
        else values.put(key, value);
    }

    public synchronized void flush() {
        // The file is cleared before writing, so keys removed from the map with put(key, null)
        // disappear from the file too; apply writes without blocking the caller.
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (Map.Entry<String, String> e : values.entrySet()) editor.putString(e.getKey(), e.getValue());
        editor.apply();
    }
}
