/*
 * Maps each widget to its item from one push, in the order the widgets were put.
 */
package com.cylelor.utilities.level2.model;

import com.cylelor.utilities.level2.data.item.PushDataItem;
import com.cylelor.utilities.level2.handler.push.Level2PushData;
import com.cylelor.utilities.level2.subscribe.Level2Subscriber;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One push as the widgets of a Level2WidgetController parsed it: each widget's item.
 */
public class Level2Data extends Level2PushData {
    private final Map<Level2Subscriber, PushDataItem> items = new LinkedHashMap<>();

    /**
     * A second put for the same widget replaces its item and keeps its place.
     */
    public void put(Level2Subscriber widget, PushDataItem item) {
        items.put(widget, item);
    }

    public Map<Level2Subscriber, PushDataItem> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
