package com.cylelor.utilities.level2.subscribe;

import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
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

    private static final AtomicInteger nextSubscription = new AtomicInteger(1);

    private final CopyOnWriteArrayList<DataListener> listeners = new CopyOnWriteArrayList<>();
    private SubscribeSetting setting;
    private int subscription;
    private Integer id;
    private Level2Subscriber parent;
    private Level2StockData stockData;

    public synchronized int subscribe(SubscribeSetting setting) {
        this.setting = setting;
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
     * Pushes for another code than the subscribed one give null.
     */
    public Level2StockData createStockData(ItemPacker packer) {
        SubscribeSetting current = setting;
        if (packer == null || (current != null && current.getStockId() != null && packer.getId() != null
                && !current.getStockId().equalsIgnoreCase(packer.getId()))) {
            return null;
        }
        Object item = packer.getItem();
        if (item instanceof QuoteItem) {
            return new Level2StockData((QuoteItem) item, null, null);
        }
        if (item instanceof OrderListArrCouple) {
            return new Level2StockData(null, (OrderListArrCouple) item, null);
        }
        return null;
    }

    public Level2StockData createStockData(Response response) {
        return response == null ? null : new Level2StockData(null, null, response);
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
        if (data == null) {
            return;
        }
        stockData = data;
        for (DataListener listener : listeners) {
            listener.onLevel2Data(data);
        }
    }
}
