/*
 * Saves and loads KhPreferences as one Gson JSON string in a private preferences file obtained
 * through LocalAccountStore, and falls back to a default instance when there is nothing to read.
 */
package com.cylelor.app.kh.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cylelor.utilities.storage.LocalAccountStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class KhPreferencesStore {

    public static SharedPreferences getPreferences(Context context) {
        return LocalAccountStore.getSharedPreferences(context, "com.cylelor.app.kh", Context.MODE_PRIVATE);
    }

    public static void savePreferences(Context context, KhPreferences preferences) {
        // A null context or null preferences makes this a no-op rather than an error.
        if(context != null && preferences != null) {
            SharedPreferences sharedPreferences = getPreferences(context);
            String json = new Gson().toJson(preferences);
            // apply() writes to disk asynchronously; the single "function" entry holds the whole
            // object, and loadPreferences reads that same key.
            sharedPreferences.edit().putString("function", json).apply();
        }
    }

    public static KhPreferences loadPreferences(Context context) {
        KhPreferences khPreferences;
        if(context != null) {
            SharedPreferences sharedPreferences = getPreferences(context);
            String json = sharedPreferences.getString("function", null);
            // Null or empty JSON gives a fresh default object; otherwise Gson parses it, and
            // because KhPreferences has a no-arg constructor, fields missing from the stored JSON
            // keep their declared defaults.
            khPreferences = TextUtils.isEmpty(json) ? new KhPreferences() : new Gson().fromJson(json, new TypeToken<KhPreferences>(){}.getType());
        } else {
            khPreferences = new KhPreferences();
        }
        return khPreferences;
    }
}
