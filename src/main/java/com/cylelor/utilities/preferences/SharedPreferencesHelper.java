/*
 * Opens every named preferences file through LocalAccountStore, passing on the caller's context,
 * name and mode, instead of going to the Context directly.
 */
package com.cylelor.utilities.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.storage.LocalAccountStore;

public final class SharedPreferencesHelper {
    private SharedPreferencesHelper() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return LocalAccountStore.getSharedPreferences(context, name, mode);
    }
}
