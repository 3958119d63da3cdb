package com.cylelor.utilities.level2.push.packers;

/**
 * One pushed item (a QuoteItem, or the order lists) with the code it belongs to.
 */
public class ItemPacker<T> {
    private final String id;
    private final T item;

    public ItemPacker(String id, T item) {
        this.id = id;
        this.item = item;
    }

    public String getId() {
        return id;
    }

    public T getItem() {
        return item;
    }
}
