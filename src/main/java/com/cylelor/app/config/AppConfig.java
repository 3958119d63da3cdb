package com.cylelor.app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * App settings read once from the manifest's application meta-data: server addresses (SERVER_ADDRESS,
 * O2O_SERVER_ADDRESS, NEW_SHARE_SERVER_ADDRESS, ...), keys and durations in milliseconds.
 */
public class AppConfig {
    public static final long DEFAULT_DURATION = 60 * 1000L;
    private static final String SERVER_ADDRESS = "SERVER_ADDRESS";

    private final Map<String, String> values = new HashMap<>();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void init(Context context) {
        values.clear();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    Object value = metaData.get(key);
                    if (value != null) {
                        values.put(key, String.valueOf(value));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always there
        }
    }

    /** The value under key, or "" when the manifest has none. */
    public synchronized String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public String getString(String key) {
        return getValue(key);
    }

    public String getConfig(String key) {
        return getValue(key);
    }

    /** Duration under key in milliseconds; DEFAULT_DURATION when missing or not a number. */
    public long getDuration(String key) {
        try {
            return Long.parseLong(getValue(key).trim());
        } catch (NumberFormatException e) {
            return DEFAULT_DURATION;
        }
    }

    /** Address of the app's HTTP server, ending in "/" so callers append paths such as "api/message/list". */
    public String getServerUrl() {
        String url = getValue(SERVER_ADDRESS);
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    public String getBaseUrl() {
        return getServerUrl();
    }

    private static class Holder {
        private static final AppConfig INSTANCE = new AppConfig();
    }
}
