/*
 * Pairs the buy and sell queues of one push. A null queue is stored as a new empty list, so both
 * getters always return a list; non-null lists are kept as passed, not copied.
 */
package com.cylelor.utilities.level2.push.packers;

import com.drateto.core.OrderQuantityItem;

import java.util.ArrayList;

/**
 * The buy and the sell order queues of one push.
 */
public class OrderListArrCouple {
    private final ArrayList<OrderQuantityItem> buyList;
    private final ArrayList<OrderQuantityItem> sellList;

    public OrderListArrCouple(ArrayList<OrderQuantityItem> buyList, ArrayList<OrderQuantityItem> sellList) {
        this.buyList = buyList == null ? new ArrayList<OrderQuantityItem>() : buyList;
        this.sellList = sellList == null ? new ArrayList<OrderQuantityItem>() : sellList;
    }

    public ArrayList<OrderQuantityItem> getBuyList() {
        return buyList;
    }

    public ArrayList<OrderQuantityItem> getSellList() {
        return sellList;
    }
}
