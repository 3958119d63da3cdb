/*
 * Keeps two strings in SharedPreferences. Each method resolves the preferences through CRHModule's
 * context; without that context, writes do nothing and reads return null. Writes use apply, so
 * reads see them at once while the disk write happens in the background.
 */
package com.torvora.app.sjkh.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvora.app.sjkh.sdk.CRHModule;

/**
 * The broker and branch the pages chose, kept in the module's "crh_sp_data" preferences (cleared
 * with them by PrefsUtils). Does nothing before CRHModule.init.
 */
public class BranchInfoStore {

    private static final String KEY_BROKER_CODE = "brokerCode";
    private static final String KEY_BRANCH_NO = "branchNo";

    private BranchInfoStore() {
    }

    private static SharedPreferences preferences() {
        Context context = CRHModule.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("crh_sp_data", Context.MODE_PRIVATE);
    }

    public static void save(String brokerCode, String branchNo) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            // Both keys are written in one edit; a null value removes that key.
            preferences.edit().putString(KEY_BROKER_CODE, brokerCode).putString(KEY_BRANCH_NO, branchNo).apply();
        }
    }

    public static String getBrokerCode() {
        SharedPreferences preferences = preferences();
        // Returns null when the value was never saved or has been cleared.
        return preferences == null ? null : preferences.getString(KEY_BROKER_CODE, null);
    }

    public static String getBranchNo() {
        SharedPreferences preferences = preferences();
        return preferences == null ? null : preferences.getString(KEY_BRANCH_NO, null);
    }

    public static void clear() {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().remove(KEY_BROKER_CODE).remove(KEY_BRANCH_NO).apply();
        }
    }
}
