package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.OrderQuantityItem;

/**
 * Order queue of the best levels, all rows and split by side.
 */
public class OrderQuantityResponse extends Response {
    public ArrayList<OrderQuantityItem> list, buyList, sellList;
}
