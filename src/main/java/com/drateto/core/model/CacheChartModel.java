/*
 * Routes chart-data reads and writes by chart type to the matching per-type cache singleton,
 * trimming the type first; types outside the fixed set go into this class's own map instead. The
 * one-minute cache holds an ArrayList, so reads and writes for m1 copy the list between that and a
 * CopyOnWriteArrayList. A null type or code makes a read return null and a write do nothing.
 */
package com.drateto.core.model;

import com.drateto.core.CacheChartFiveDay;
import com.drateto.core.CacheChartOneDay;
import com.drateto.core.CacheDayK;
import com.drateto.core.CacheFifteenK;
import com.drateto.core.CacheFiveK;
import com.drateto.core.CacheMonthK;
import com.drateto.core.CacheOneK;
import com.drateto.core.CacheOnehunderedTwentyk;
import com.drateto.core.CacheSixtyK;
import com.drateto.core.OHLCItem;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Picks the memory cache of a chart type: intraday (ChartTypeOneDay, ChartTypeFiveDay) and K-line
 * periods (dayk, monthk, m1, m5, m15, m60, m120); other periods share one map keyed by type and code.
 */
public class CacheChartModel {
    /**
     * Created lazily by getInstance under the class lock, so every caller shares one others map.
     */
    private static CacheChartModel instance;
    /**
     * Fallback store for all other types, keyed as trimmed type, "|", code; for example type " m30
     * " with code "ABC" gives the key "m30|ABC".
     */
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>> others = new ConcurrentHashMap<String, CopyOnWriteArrayList<OHLCItem>>();

    public static synchronized CacheChartModel getInstance() {
        if (instance == null) instance = new CacheChartModel();
        return instance;
    }

    /** Intraday points of a code. */
    public CopyOnWriteArrayList<OHLCItem> getFromCacheC(String type, String code) {
        // The two intraday types are matched here without trimming; any other type, including a
        // padded intraday name, goes on to getFromCache, which trims.
        if ("ChartTypeOneDay".equals(type)) return CacheChartOneDay.getInstance().getFromCache(code);
        if ("ChartTypeFiveDay".equals(type)) return CacheChartFiveDay.getInstance().getFromCache(code);
        return getFromCache(type, code);
    }

    public CopyOnWriteArrayList<OHLCItem> getFromCache(String type, String code) {
        // Checked before the trim and the key building below; a null type or code reads as a cache
        // miss.
        if (type == null || code == null) return null;
        switch (type.trim()) {
            case "ChartTypeOneDay": return CacheChartOneDay.getInstance().getFromCache(code);
            case "ChartTypeFiveDay": return CacheChartFiveDay.getInstance().getFromCache(code);
            case "dayk": return CacheDayK.getInstance().getFromCache(code);
            case "monthk": return CacheMonthK.getInstance().getFromCache(code);
            case "m1":
                // The one-minute cache keeps an ArrayList, and the returned CopyOnWriteArrayList
                // is a copy of it, so edits to the result do not reach the cache.
                ArrayList<OHLCItem> list = CacheOneK.getInstance().getFromCache(code);
                return list == null ? null : new CopyOnWriteArrayList<OHLCItem>(list);
            case "m5": return CacheFiveK.getInstance().getFromCache(code);
            case "m15": return CacheFifteenK.getInstance().getFromCache(code);
            case "m60": return CacheSixtyK.getInstance().getFromCache(code);
            case "m120": return CacheOnehunderedTwentyk.getInstance().getFromCache(code);
            // A type and code pair never written here gives null from the map.
            default: return others.get(type.trim() + "|" + code);
        }
    }

    public void addToCache(String type, String code, CopyOnWriteArrayList<OHLCItem> items) {
        // Nothing is written when any argument is null.
        if (type == null || code == null || items == null) return;
        switch (type.trim()) {
            case "ChartTypeOneDay": CacheChartOneDay.getInstance().addToCache(code, items); break;
            case "ChartTypeFiveDay": CacheChartFiveDay.getInstance().addToCache(code, items); break;
            case "dayk": CacheDayK.getInstance().addToCache(code, items); break;
            case "monthk": CacheMonthK.getInstance().addToCache(code, items); break;
            // Copied into an ArrayList for the one-minute cache, so later changes to items do not
            // show up there.
            case "m1": CacheOneK.getInstance().addToCache(code, new ArrayList<OHLCItem>(items)); break;
            case "m5": CacheFiveK.getInstance().addToCache(code, items); break;
            case "m15": CacheFifteenK.getInstance().addToCache(code, items); break;
            case "m60": CacheSixtyK.getInstance().addToCache(code, items); break;
            case "m120": CacheOnehunderedTwentyk.getInstance().addToCache(code, items); break;
            // Replaces any list stored earlier under the same trimmed type and code.
            default: others.put(type.trim() + "|" + code, items);
        }
    }
}
