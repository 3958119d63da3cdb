package com.drateto.core;

import android.support.v4.util.LruCache;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheOnehunderedTwentyk {

    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheOnehunderedTwentyk() {
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // an eighth of the maximum heap, in KB
        int maxSize = memClass / 8;
        // For example, a 384 MB maximum heap gives memClass 393216 and maxSize 49152.
        cache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(maxSize);
    }

    /**
     * The single instance is created on the first call.
     */
    public static CacheOnehunderedTwentyk getInstance() {
        if (instance == null)
            instance = new CacheOnehunderedTwentyk();
        return instance;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> out) {
        cache.put(key, out);
    }

    public void clearAll() {
        cache.evictAll();
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        return cache.get(key);
    }

    public double getSize() {
        // Kilobytes of the string form of cache.snapshot(). The remainder is dropped before the double is
        // returned, so 2500 bytes report 2.0.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);

    }

    private static CacheOnehunderedTwentyk instance;

}
