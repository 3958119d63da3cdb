/*
 * Reads the OPEN_DEBUG_INFO boolean from the app's manifest meta-data once and caches it in a
 * static field for later calls.
 */
package com.cylelor.app.router.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataInfo {

    /**
     * Null means not yet read; a failed read leaves it null, so the next call tries again and
     * returns false meanwhile.
     */
    private static Boolean s_bOpenDebugInfo = null;

    // 读取并缓存 manifest meta-data 中的 OPEN_DEBUG_INFO 开关
    public static boolean isJenkinsOpenInfo(Context context) {
        if (s_bOpenDebugInfo == null) {
            boolean bFind = false;

            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = appInfo.metaData;
                // getBoolean gives false when the key is absent.
                s_bOpenDebugInfo = bundle.getBoolean("OPEN_DEBUG_INFO");
                bFind = s_bOpenDebugInfo;
            } catch (Exception e) {
                e.printStackTrace();
                bFind = false;
            }

            return bFind;
        } else {
            return s_bOpenDebugInfo;
        }
    }
}
