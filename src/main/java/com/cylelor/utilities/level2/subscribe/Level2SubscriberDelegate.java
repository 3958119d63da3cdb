/*
 * Holds one subscription at a time: subscribe() stores the setting and hands back a fresh number,
 * and unsubscribe() clears both. The createStockData methods turn a push or an answer into
 * Level2StockData. setStockData keeps the newest data and passes it to each listener in the order
 * the listeners were added. Market and sub type come from the setting first and the parent second.
 */
package com.cylelor.utilities.level2.subscribe;

import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.Response;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What a Level2Subscriber does, for views to hand on to: keeps the subscription, makes
 * Level2StockData of pushes and answers for the subscribed code, keeps the latest data and hands
 * it to the listeners.
 */
public class Level2SubscriberDelegate {
    public interface DataListener {
        void onLevel2Data(Level2StockData data);
    }

    /**
     * Shared by all delegates, so subscription numbers are unique across the process and start at
     * 1; 0 means no subscription.
     */
    private static final AtomicInteger nextSubscription = new AtomicInteger(1);

    private final CopyOnWriteArrayList<DataListener> listeners = new CopyOnWriteArrayList<>();
    private SubscribeSetting setting;
    private int subscription;
    private Integer id;
    private Level2Subscriber parent;
    private Level2StockData stockData;

    public synchronized int subscribe(SubscribeSetting setting) {
        this.setting = setting;
        // A second subscribe() replaces the setting and takes a new number, for example 3 and then
        // 7 if other delegates subscribed in between.
        subscription = nextSubscription.getAndIncrement();
        return subscription;
    }

    public synchronized void unsubscribe() {
        setting = null;
        subscription = 0;
    }

    public synchronized boolean isSubscribed() {
        return setting != null;
    }

    public int getSubscription() {
        return subscription;
    }

    /**
     * Pushes for another code than the subscribed one give null; so do pushes and answers without a
     * quote, as the views fed with this data (ten prices, trade details) show quotes only.
     */
    public Level2StockData createStockData(ItemPacker packer) {
        // Read once into a local, so a concurrent unsubscribe() cannot null it between the checks
        // below.
        SubscribeSetting current = setting;
        // Only a known mismatch rejects the push. With no setting, or with a missing code on
        // either side, the push passes the code check.
        if (packer == null || (current != null && current.getStockId() != null && packer.getId() != null
                && !current.getStockId().equalsIgnoreCase(packer.getId()))) {
            return null;
        }
        Object item = packer.getItem();
        // Packers holding order lists give null here.
        return item instanceof QuoteItem ? new Level2StockData((QuoteItem) item, null, null) : null;
    }

    public Level2StockData createStockData(Response response) {
        Level2StockData data = response == null ? null : new Level2StockData(null, null, response);
        // Null unless the answer is a QuoteResponse with at least one quote; in that case the
        // first quote is used.
        return data == null || data.getQuoteItem() == null ? null : data;
    }

    public Integer getID() {
        return id;
    }

    public void setID(Integer id) {
        this.id = id;
    }

    public String getMarket() {
        SubscribeSetting current = setting;
        if (current != null && current.getMarket() != null) {
            return current.getMarket();
        }
        return parent == null ? null : parent.getMarket();
    }

    public String getSubType() {
        SubscribeSetting current = setting;
        if (current != null && current.getSubType() != null) {
            return current.getSubType();
        }
        return parent == null ? null : parent.getSubType();
    }

    public void setParent(Level2Subscriber parent) {
        this.parent = parent;
    }

    public void addDataListener(DataListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeDataListener(DataListener listener) {
        listeners.remove(listener);
    }

    public Level2StockData getStockData() {
        return stockData;
    }

    public void setStockData(Level2StockData data) {
        // A null never replaces the kept data and never reaches listeners.
        if (data == null) {
            return;
        }
        stockData = data;
        for (DataListener listener : listeners) {
            listener.onLevel2Data(data);
        }
    }
}
