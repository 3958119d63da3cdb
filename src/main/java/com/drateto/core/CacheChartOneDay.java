/*
 * A process-wide LRU cache of OHLCItem lists keyed by string, held in one instance that callers
 * reach through getInstance.
 */
package com.drateto.core;

import android.support.v4.util.LruCache;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheChartOneDay {

    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheChartOneDay() {
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // an eighth of the maximum heap, in KB
        int maxSize = memClass / 8;
        cache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(maxSize);
    }

    public static CacheChartOneDay getInstance() {
        // Created on the first call and reused afterwards, so every caller shares the same cache.
        if (instance == null)
            instance = new CacheChartOneDay();
        return instance;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> out) {
        cache.put(key, out);
    }

    public void clearAll() {
        cache.evictAll();
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        // Returns null for a missing key. A found entry is marked as most recently used, which
        // delays its eviction.
        return cache.get(key);
    }

    public double getSize() {
        // Counts whole kilobytes of the string form of cache.snapshot(), so 2047 bytes report 1.0.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);

    }

    private static CacheChartOneDay instance;

}
