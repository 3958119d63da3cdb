package com.drateto.core;

import android.support.v4.h.g;

import java.util.concurrent.CopyOnWriteArrayList;

public class CacheFiveK {

    private g<String, CopyOnWriteArrayList<OHLCItem>> cache;

    private CacheFiveK() {
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // an eighth of the maximum heap, in KB
        int maxSize = memClass / 8;
        // A 192 MB maximum heap gives memClass 196608 and maxSize 24576.
        cache = new g<String, CopyOnWriteArrayList<OHLCItem>>(maxSize);
    }

    /**
     * The single instance is created on the first call.
     */
    public static CacheFiveK getInstance() {
        if (instance == null)
            instance = new CacheFiveK();
        return instance;
    }

    public void addToCache(String key, CopyOnWriteArrayList<OHLCItem> out) {
        cache.a(key, out);
    }

    public void clearAll() {
        cache.a();
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String key) {
        return cache.a(key);
    }

    public double getSize() {
        // The int division drops the remainder before the double is returned, so 3071 bytes report
        // 2.0.
        return cache.b().toString().getBytes().length / 1024;
    }

    public void removeCache(String key) {
        cache.b(key);

    }

    private static CacheFiveK instance;

}
