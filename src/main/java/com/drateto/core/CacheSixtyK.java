/*
 * A process-wide LRU cache of OHLCItem lists keyed by string, reached through one lazily created
 * instance.
 */
package com.drateto.core;

import android.support.v4.util.LruCache;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheSixtyK {

    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheSixtyK() {
        // maxMemory is in bytes, so dividing by 1024 gives kilobytes: 536870912 becomes 524288 and
        // maxSize 65536, a limit that LruCache counts in entries.
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // an eighth of the maximum heap, in KB
        int maxSize = memClass / 8;
        cache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(maxSize);
    }

    public static CacheSixtyK getInstance() {
        if (instance == null)
            instance = new CacheSixtyK();
        return instance;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> out) {
        cache.put(key, out);
    }

    public void clearAll() {
        // Drops every list at once; later lookups return null until lists are added again.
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

    private static CacheSixtyK instance;

}
