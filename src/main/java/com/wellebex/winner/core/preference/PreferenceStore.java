/*
 * Keeps string settings in a map mirrored from a private SharedPreferences file. load() copies
 * every stored value in as its String form. Each setter changes the map, marks it dirty and
 * flushes at once, and flush() rewrites the whole file from the map. Reads load lazily when the
 * map is empty but the file is not, and the typed getters parse the stored strings.
 */
package com.wellebex.winner.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The app settings (hs_setting_*, kline_type, show_all_hkcode, ...): read into memory by load(), written back by flush().
 */
public class PreferenceStore {
    private static final String NAME = "winner_settings";
    private final SharedPreferences preferences;
    private final Map<String, String> values = new HashMap<>();
    private boolean dirty;

    public PreferenceStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public synchronized void load() {
        values.clear();
        // Values of any stored type become text here, so a stored int 5 reads back as "5".
        for (Map.Entry<String, ?> e : preferences.getAll().entrySet()) {
            values.put(e.getKey(), String.valueOf(e.getValue()));
        }
        dirty = false;
    }

    public synchronized void flush() {
        if (!dirty) return;
        // Clearing first makes keys removed from the map vanish from the file too; every value is
        // written back as a string.
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (Map.Entry<String, String> e : values.entrySet()) editor.putString(e.getKey(), e.getValue());
        editor.apply();
        dirty = false;
    }

    public synchronized String getString(String key, String def) {
        if (values.isEmpty() && !preferences.getAll().isEmpty()) load();
        String v = values.get(key);
        return v == null ? def : v;
    }

    /** An absent key reads as "". */
    public String getString(String key) {
        return getString(key, "");
    }

    public int getInt(String key) {
        try {
            // A missing key parses as 0, and text that isn't a whole number, such as "1.5", also
            // yields 0.
            return Integer.parseInt(getString(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        String v = getString(key, "false").trim();
        // Only "true" in any letter case or "1" count as true; "yes" or an absent key give false.
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    public boolean getFlag(String key) {
        return getBoolean(key);
    }

    public synchronized void setString(String key, String value) {
        if (value == null) values.remove(key);
        else values.put(key, value);
        dirty = true;
        flush();
    }

    public void setInt(String key, int value) {
        setString(key, String.valueOf(value));
    }

    public void setBoolean(String key, boolean value) {
        setString(key, String.valueOf(value));
    }
}
