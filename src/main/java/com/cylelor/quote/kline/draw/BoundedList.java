/*
 * Wraps an ArrayList and evicts from index 0 when full, so index 0 always holds the oldest
 * remaining item; every method locks on this instance.
 */
package com.cylelor.quote.kline.draw;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of at most capacity items; adding to a full list drops the oldest one.
 */
public class BoundedList<T> {
    private final int capacity;
    private final List<T> items;

    public BoundedList(int capacity) {
        this.capacity = capacity;
        this.items = new ArrayList<T>(capacity);
    }

    public synchronized void add(T item) {
        if (items.size() >= capacity) {
            // Example: with capacity 3 holding a, b, c, add(d) removes a and leaves b, c, d. The
            // capacity must be at least 1, because remove(0) fails on an empty list.
            items.remove(0);
        }
        items.add(item);
    }

    public synchronized boolean remove(T item) {
        return items.remove(item);
    }

    public synchronized boolean contains(T item) {
        return items.contains(item);
    }

    public synchronized T get(int index) {
        return items.get(index);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void clear() {
        items.clear();
    }
}
