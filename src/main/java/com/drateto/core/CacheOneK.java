/*
 * The same one-instance LRU cache pattern as the other chart caches, but it stores ArrayList
 * values instead of CopyOnWriteArrayList.
 */
package com.drateto.core;

import android.support.v4.util.LruCache;

import java.util.ArrayList;

public class CacheOneK
{

    private LruCache<String, ArrayList<OHLCItem>> cache;

    private CacheOneK()
    {
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // an eighth of the maximum heap, in KB
        int maxSize = memClass / 8;
        // maxSize counts entries, since sizeOf is not overridden and so each entry has size one; a
        // 128 MB heap gives 131072 / 8 = 16384.
        cache = new LruCache<String, ArrayList<OHLCItem>>(maxSize);
    }

    public static CacheOneK getInstance()
    {
        if (instance == null)
            instance = new CacheOneK();
        return instance;
    }

    public void addToCache(String key, ArrayList<OHLCItem> out)
    {
        cache.put(key, out);
    }

    public void clearAll()
    {
        cache.evictAll();
    }

    public ArrayList<OHLCItem> getFromCache(String key)
    {
        return cache.get(key);
    }

    public double getSize()
    {
        return cache.snapshot().toString().getBytes().length / 1024;
    }

    public void removeCache(String key)
    {
        // Removing a key that is not present does nothing.
        cache.remove(key);

    }

    private static CacheOneK instance;

}
