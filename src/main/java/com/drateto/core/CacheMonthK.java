/*
 * A process-wide LRU cache of OHLCItem lists keyed by string, behind one instance created on the
 * first getInstance call and shared afterwards.
 */
package com.drateto.core;

import android.support.v4.util.LruCache;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheMonthK {

    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheMonthK() {
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // an eighth of the maximum heap, in KB
        int maxSize = memClass / 8;
        cache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(maxSize);
    }

    public static CacheMonthK getInstance() {
        if (instance == null)
            instance = new CacheMonthK();
        return instance;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> out) {
        // Replaces any list already under the key, unlike the cache that checks for an existing
        // entry first.
        cache.put(key, out);
    }

    public void clearAll() {
        // Removes every entry, but the instance stays in place and can be filled again.
        cache.evictAll();
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        return cache.get(key);
    }

    public double getSize() {
        // Whole kilobytes of the string form of cache.snapshot(); 1535 bytes report 1.0.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);

    }

    private static CacheMonthK instance;

}
