/*
 * Saves and restores StockSearchHistory objects as JSON strings under caller-chosen keys. They
 * live in a LocalAccountStore named after the package plus ".robo.advisor". When data is missing
 * or cannot be parsed, load falls back to an empty history instead of failing. save and remove
 * touch only the given key.
 */
package com.cylelor.app.xf.robo.advisor.models.data;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.storage.LocalAccountStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class RoboSettingsStore {

    private static final String TAG = RoboSettingsStore.class.getSimpleName();

    private LocalAccountStore preferences;

    public RoboSettingsStore(Context context) {
        String prefsName = context.getPackageName() + ".robo.advisor";

        this.preferences = LocalAccountStore.open(context, prefsName);
    }

    /**
     * A missing or empty value and a parse error each yield a fresh StockSearchHistory, and parse
     * errors are also logged.
     */
    public StockSearchHistory load(String key) {
        String json = preferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return new StockSearchHistory();
        }

        Gson gson = new Gson();
        StockSearchHistory histories = null;

        try {
            histories = gson.fromJson(json, new TypeToken<StockSearchHistory>() {}.getType());
        } catch (Exception ex) {
            LogUtils.error(TAG, ex.getMessage(), ex);

            histories = new StockSearchHistory();
        }

        return histories;
    }

    public void save(String key, StockSearchHistory histories) {
        Gson gson = new Gson();
        String json = gson.toJson(histories);

        // Overwrites any earlier value for the key, and load reverses it with the same Gson
        // mapping.
        preferences.edit().putString(key, json).apply();
    }

    public void remove(String key) {
        // After removal, load for this key returns an empty history.
        preferences.edit().remove(key).apply();
    }
}
