package com.drateto.core;

import android.util.LruCache;

/**
 * Memory cache of news pictures by news id, bounded to an eighth of the heap in bytes.
 */
public class CacheImageFinInfoList {
    private static CacheImageFinInfoList instance;
    private final LruCache<String, byte[]> cache;

    private CacheImageFinInfoList() {
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, byte[]>(maxBytes) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value.length;
            }
        };
    }

    public static synchronized CacheImageFinInfoList getInstance() {
        if (instance == null) instance = new CacheImageFinInfoList();
        return instance;
    }

    public void addToCache(String key, byte[] data) {
        if (key != null && data != null) cache.put(key, data);
    }

    public byte[] getFromCache(String key) {
        return key == null ? null : cache.get(key);
    }
}
