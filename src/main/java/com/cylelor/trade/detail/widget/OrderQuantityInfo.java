/*
 * Turns the quantity lists of one buy and one sell order-queue item into float lists, with their
 * entry counts and sums. Only the first buy item and the last sell item are read; any other items
 * in either list are ignored. A text that fails to parse is stored as -1 and is also added to the
 * sum. getEmpty returns one shared instance whose counts and totals are -1, which sets it apart
 * from a built record with no entries, whose counts and totals are 0.
 */
package com.cylelor.trade.detail.widget;

import com.cylelor.utilities.level2.data.model.BaseStockData;
import com.drateto.core.OrderQuantityItem;

import java.util.ArrayList;

class OrderQuantityInfo extends BaseStockData
{
    final ArrayList<Float> sellQuantities;
    final int sellMaxCount; // 卖方最大档数
    final float sellTotal; // 卖方总委托数
    final ArrayList<Float> buyQuantities;

    final int buyMaxCount; // 买方最大档数
    final float buyTotal; // 买方总委托数
    private static final OrderQuantityInfo EMPTY = new OrderQuantityInfo();

    private OrderQuantityInfo() {
        super(true);
        sellQuantities = new ArrayList<Float>();
        buyQuantities = new ArrayList<Float>();
        sellMaxCount = -1;
        buyMaxCount = -1;
        sellTotal = -1;
        buyTotal = -1;
    }

    protected OrderQuantityInfo(ArrayList<OrderQuantityItem> buyList, ArrayList<OrderQuantityItem> sellList) {
        super(false);

        int count = 0;
        float total = 0;
        OrderQuantityItem item = null;

        sellQuantities = new ArrayList<Float>();
        buyQuantities = new ArrayList<Float>();

        // The buy side reads index 0, while the sell side below reads the last index.
        if (buyList != null && buyList.size() > 0) {
            item = buyList.get(0);
        }
        if (item != null && item.QUANTITY_ != null) {
            // The count includes entries that fail to parse. Example: ["100","abc","50"] gives
            // [100.0, -1.0, 50.0], count 3 and total 149.
            count = item.QUANTITY_.size();
            for (String it : item.QUANTITY_) {
                float f = -1;
                try {
                    f = Float.valueOf(it);
                } catch (NumberFormatException e) {
                    // do nothing but keep f as -1
                }
                total += f;
                buyQuantities.add(f);
            }
        }
        buyMaxCount = count;
        buyTotal = total;

        // Reset so the sell side does not inherit the buy side's count, total or item.
        count = 0;
        total = 0;

        item = null;
        if (sellList != null && sellList.size() > 0) {
            item = sellList.get(sellList.size() - 1);
        }
        if (item != null && item.QUANTITY_ != null) {
            count = item.QUANTITY_.size();
            for (String it : item.QUANTITY_) {
                float f = -1;
                try {
                    f = Float.valueOf(it);
                } catch (NumberFormatException e) {
                    // do nothing but keep f as -1
                }
                total += f;
                sellQuantities.add(f);
            }
        }
        sellMaxCount = count;
        sellTotal = total;
    }

    /**
     * 返回一个空实例
     */
    static final OrderQuantityInfo getEmpty() {
        // The same instance is returned on every call, and its lists are mutable ArrayLists, so
        // any change to them reaches every holder.
        return EMPTY;
    }
}
