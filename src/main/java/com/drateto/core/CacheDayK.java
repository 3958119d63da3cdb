/*
 * An LRU cache of OHLCItem lists keyed by string behind one lazily created instance. Unlike a
 * plain put, addToCache never replaces a list already stored under a key.
 */
package com.drateto.core;

import android.support.v4.util.LruCache;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheDayK {

    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;
    private static long totalSize;

    private CacheDayK() {
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // an eighth of the maximum heap, in KB
        int maxSize = memClass / 8;
        cache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(maxSize);
    }

    public static CacheDayK getInstance() {
        if (instance == null)
            instance = new CacheDayK();
        return instance;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> out) {

        // The lock makes the lookup and put one step for concurrent addToCache calls. A newer list
        // for a key is ignored until removeCache or clearAll drops the old one.
        synchronized (cache) {
            // keep an existing entry
            if (cache.get(key) == null) {
                cache.put(key, out);
            }
        }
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

    private static CacheDayK instance;

}
