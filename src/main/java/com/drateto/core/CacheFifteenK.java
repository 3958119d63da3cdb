package com.drateto.core;

import android.support.v4.util.LruCache;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheFifteenK {

    private LruCache<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheFifteenK() {
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // an eighth of the maximum heap, in KB
        int maxSize = memClass / 8;
        // For example, a 512 MB maximum heap gives memClass 524288 and maxSize 65536.
        cache = new LruCache<String, CopyOnWriteArrayList<OHLCItem>>(maxSize);
    }

    /**
     * The single instance is created on the first call.
     */
    public static CacheFifteenK getInstance() {
        if (instance == null)
            instance = new CacheFifteenK();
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
        // Kilobytes of the string form of cache.snapshot(), rounded down by the int division, so 1023
        // bytes report 0.0.
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.remove(key);

    }

    private static CacheFifteenK instance;

}
