/*
 * Wraps one private SharedPreferences file, named at construction. It reads string and boolean
 * values with caller defaults and writes each value in its own edit. Writes and clear use apply,
 * so they take effect in memory at once and reach disk in the background.
 */
package com.drateto.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One preferences file of the quote client, read and written one value at a time.
 */
public class XmlPreferencesUtil {
    private final SharedPreferences sp;

    public XmlPreferencesUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String read(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean read(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void write(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void write(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }

    /**
     * Copies every stored value as its String.valueOf text, e.g. a stored boolean true becomes
     * "true".
     */
    public Map<String, String> getAll() {
        Map<String, String> all = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            all.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return all;
    }
}
