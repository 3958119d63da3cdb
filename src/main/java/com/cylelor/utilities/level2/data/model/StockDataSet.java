/*
 * Holds the data of several views keyed by view id, in the order the ids were first put.
 */
package com.cylelor.utilities.level2.data.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data of several views at once, by view id.
 */
public class StockDataSet extends StockData {
    private final Map<Integer, StockData> items = new LinkedHashMap<>();

    /**
     * Putting under an id already present replaces that entry but keeps its place in the order.
     */
    public void put(Integer viewId, StockData data) {
        items.put(viewId, data);
    }

    public StockData get(Integer viewId) {
        return items.get(viewId);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public Map<Integer, StockData> getItems() {
        return items;
    }
}
