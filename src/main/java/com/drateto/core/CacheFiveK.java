/*
 * A process-wide LRU cache of OHLCItem lists keyed by string, behind one lazily created instance.
 */
package com.drateto.core;

import android.support.v4.util.LruCache;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheFiveK {

    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheFiveK() {
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // an eighth of the maximum heap, in KB
        int maxSize = memClass / 8;
        cache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(maxSize);
    }

    public static CacheFiveK getInstance() {
        if (instance == null)
            instance = new CacheFiveK();
        return instance;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> out) {
        // LruCache.put replaces any list already stored under the key and throws
        // NullPointerException for a null key or list.
        cache.put(key, out);
    }

    public void clearAll() {
        cache.evictAll();
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        return cache.get(key);
    }

    public double getSize() {
        // Whole kilobytes of the string form of a snapshot, which lists entries from least to most
        // recently used.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);

    }

    private static CacheFiveK instance;

}
