/*
 * Checks that PrefsUtils.clearPreferences removes a key from the crh_sp_data preferences file
 * while the same key in another file survives.
 */
package com.torvora.app.sjkh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilsTest {

    @Test
    public void clearPreferencesEmptiesOnlyTheAccountOpeningFile() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences own = context.getSharedPreferences("crh_sp_data", Context.MODE_PRIVATE);
        SharedPreferences other = context.getSharedPreferences("other", Context.MODE_PRIVATE);
        // commit() writes synchronously, so both values are stored before the clear runs.
        own.edit().putString("step", "idCard").commit();
        other.edit().putString("step", "kept").commit();

        PrefsUtils.clearPreferences(context);

        assertFalse(own.contains("step"));
        assertEquals("kept", other.getString("step", null));
    }
}
