/*
 * A process-wide LRU cache of OHLCItem lists keyed by string, reached through one lazily created
 * instance; other code adds, reads, removes and clears lists by key.
 */
package com.drateto.core;

import android.support.v4.util.LruCache;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheChartFiveDay {

    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheChartFiveDay() {
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // an eighth of the maximum heap, in KB
        int maxSize = memClass / 8;
        // sizeOf is not overridden, so each entry counts as one and maxSize caps the number of
        // lists; a 256 MB heap gives 262144 / 8 = 32768.
        cache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(maxSize);
    }

    public static CacheChartFiveDay getInstance() {
        if (instance == null)
            instance = new CacheChartFiveDay();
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
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);

    }

    private static CacheChartFiveDay instance;

}
