/*
 * Process-wide key-value store with two separate maps, current values and overriding defaults,
 * each locked on its own map so work on one never waits for the other. The single instance is
 * created by a holder class the first time getInstance is called. put and putDefault silently drop
 * empty keys and null values.
 */
package com.cylelor.app.kh.callback;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DataCache {

    private Map<String, Object> values;
    private Map<String, Object> defaults;

    private DataCache() {
        values = new HashMap<String, Object>();
        defaults = new HashMap<String, Object>();
    }

    public static DataCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Reads only the values map, so defaults registered with putDefault are never seen here, and a
     * missing key yields null.
     */
    public Object get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public void put(String key, Object value) {
        synchronized (values) {
            if (!TextUtils.isEmpty(key) && value != null) {
                values.put(key, value);
            }
        }
    }

    public void putDefault(String key, Object value) {
        synchronized (defaults) {
            if (!TextUtils.isEmpty(key) && value != null) {
                defaults.put(key, value);
            }
        }
    }

    /**
     * 有默认值就返回默认值，没有就返回原始默认值
     *
     * @param key          关键词
     * @param defaultValue 缺省值
     * @param <T>          泛型
     * @return 新设置的默认值或者原始默认值
     */
    public <T> T getOrDefault(String key, T defaultValue) {
        synchronized (defaults) {
            if (!TextUtils.isEmpty(key)) {
                Object object = defaults.get(key);
                if (object != null) {
                    // The cast is unchecked, so a stored default of another type only fails with
                    // ClassCastException where the caller uses the result.
                    defaultValue = (T) object;
                }
            }
            return defaultValue;
        }
    }

    private static class SingletonHolder {
        private static final DataCache instance = new DataCache();
    }
}
