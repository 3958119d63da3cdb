/*
 * Clears every entry in the private "crh_sp_data" preferences file. The change is written with
 * apply(), found once by reflection, or with commit() when apply is unavailable or its call fails.
 */
package com.torvora.app.sjkh.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsUtils {

    /**
     * 清除全部的sp数据
     * @param context
     */
    public static void clearPreferences(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("crh_sp_data",
                Context.MODE_PRIVATE).edit();
        editor.clear();
        ApplyCompat.applyOrCommit(editor);
    }

    // Uses apply() when it is available, otherwise commit().
    private static class ApplyCompat {

        /**
         * Looked up once, when ApplyCompat is first used, and null when the Editor interface has
         * no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            Method m;
            try {
                m = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                m = null;
            }
            return m;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            boolean didApply = false;
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    didApply = true;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // commit() runs synchronously on the calling thread when apply was not found or its
            // invocation threw, while apply() writes to disk in the background.
            if (!didApply) {
                editor.commit();
            }
        }

    }

}
