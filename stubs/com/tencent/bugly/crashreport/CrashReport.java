// Stand-in for Tencent Bugly's crash reporting SDK (a crash back end that can't be had here): it keeps the strategy,
// user id and user data on the device and installs an uncaught-exception handler that logs the crash, then hands on.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {

    private static final String TAG = "CrashReport";
    private static final Map<String, String> userData = new HashMap<>();
    private static String userId;
    private static UserStrategy strategy;

    public static class UserStrategy {
        private String appChannel, appVersion, appPackageName;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String channel) {
            appChannel = channel;
        }

        public void setAppVersion(String version) {
            appVersion = version;
        }

        public void setAppPackageName(String packageName) {
            appPackageName = packageName;
        }
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean debug, UserStrategy userStrategy) {
        strategy = userStrategy;
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e(TAG, "crash in " + (strategy == null ? "" : strategy.appPackageName + " " + strategy.appVersion + " "
                    + strategy.appChannel) + " user " + userId + " " + userData, e);
            if (next != null) next.uncaughtException(thread, e);
        });
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }
}
