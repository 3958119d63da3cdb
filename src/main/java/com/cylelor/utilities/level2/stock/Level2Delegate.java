/*
 * Keeps a host's level-2 views in registration order under ids it hands out. A push or an answer
 * is passed to each view's parser, and the non-null results are gathered into one StockDataSet
 * keyed by view id. setStockData later splits such a set back up, so each view gets only the part
 * it made. Market and sub type fall back to the parent host when they are not set here.
 */
package com.cylelor.utilities.level2.stock;

import com.cylelor.utilities.level2.data.model.StockData;
import com.cylelor.utilities.level2.data.model.StockDataSet;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.drateto.core.response.Response;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a Level2Host does, for hosts to hand on to: numbers its views, lets each parse a push or an
 * answer into a StockDataSet, and gives each view its part of the set.
 */
public class Level2Delegate {
    private final Map<Integer, Level2Observer> observers = new LinkedHashMap<>();
    /**
     * Ids start at 1 and are never reused, because clear() leaves this counter alone. For example,
     * A gets 1, B gets 2, A again gets 1, and after clear() the next view gets 3.
     */
    private int nextId = 1;
    private Integer id;
    private Level2Host parent;
    private String market;
    private String subType;

    public synchronized int register(Level2Observer observer) {
        // Views are matched by identity, so registering the same view twice returns its first id.
        for (Map.Entry<Integer, Level2Observer> entry : observers.entrySet()) {
            if (entry.getValue() == observer) {
                return entry.getKey();
            }
        }
        int viewId = nextId++;
        observers.put(viewId, observer);
        observer.setID(viewId);
        return viewId;
    }

    public synchronized StockData toStockData(ItemPacker packer) {
        StockDataSet set = new StockDataSet();
        for (Map.Entry<Integer, Level2Observer> entry : observers.entrySet()) {
            StockData data = entry.getValue().parseData(packer);
            if (data != null) {
                set.put(entry.getKey(), data);
            }
        }
        // Returns null rather than an empty set when no view took the data, so callers can skip
        // delivery.
        return set.isEmpty() ? null : set;
    }

    public synchronized StockData toStockData(Response response) {
        StockDataSet set = new StockDataSet();
        for (Map.Entry<Integer, Level2Observer> entry : observers.entrySet()) {
            StockData data = entry.getValue().parseData(response);
            if (data != null) {
                set.put(entry.getKey(), data);
            }
        }
        return set.isEmpty() ? null : set;
    }

    /**
     * A StockDataSet goes to its views part by part; other data goes to every view.
     */
    public synchronized void setStockData(StockData data) {
        if (data == null) {
            return;
        }
        for (Map.Entry<Integer, Level2Observer> entry : observers.entrySet()) {
            // A view with no entry in the set gets nothing this round.
            StockData part = data instanceof StockDataSet ? ((StockDataSet) data).get(entry.getKey()) : data;
            if (part != null) {
                entry.getValue().setStockData(part);
            }
        }
    }

    public synchronized void clear() {
        observers.clear();
    }

    public synchronized boolean isReady() {
        return !observers.isEmpty();
    }

    public Integer getId() {
        return id;
    }

    public void setID(Integer id) {
        this.id = id;
    }

    public void setParent(Level2Host parent) {
        this.parent = parent;
    }

    public Level2Host getParent() {
        return parent;
    }

    public String getMarket() {
        // A market set here wins; otherwise the parent's market is used, read again on each call.
        return market != null || parent == null ? market : parent.getMarket();
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getSubType() {
        return subType != null || parent == null ? subType : parent.getSubType();
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
