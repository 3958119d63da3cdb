package com.jalvirex.mobile.account.open.util;

import android.content.Context;

import com.cylelor.utilities.storage.LocalAccountStore;

/**
 * Keeps the identity number the current applicant confirmed, so later steps know whose account
 * is being opened. Cleared when another phone logs in.
 */
public class AccountNameStore {

    private static final String FILE = "com.cylelor.openaccount.account";
    private static final String KEY = "account_name";

    private AccountNameStore() {
    }

    public static void save(Context context, String name) {
        LocalAccountStore.getPreferences(context, FILE).edit().putString(KEY, name).apply();
    }

    public static void clear(Context context) {
        LocalAccountStore.getPreferences(context, FILE).edit().remove(KEY).apply();
    }
}
