/*
 * Shows the same order queues as its parent, but is fed through the Level2Observer methods instead
 * of the subscriber methods. Both parseData overloads turn a pushed OrderListArrCouple or an
 * OrderQuantityResponse straight into an OrderQuantityInfo. setStockData(StockData) passes only
 * that type on to the inherited show, which redraws on the main thread.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cylelor.utilities.level2.data.model.StockData;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.cylelor.utilities.level2.stock.Level2Observer;
import com.drateto.core.response.OrderQuantityResponse;
import com.drateto.core.response.Response;

/**
 * The order queues of the landscape Level-2 panel: the same table as the portrait one, fed as a
 * Level-2 observer of the chart's data helper.
 */
public class StockOrderWidget extends StockOrderCompositeWidget implements Level2Observer {
    public StockOrderWidget(Context context) {
        super(context);
    }

    public StockOrderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView() {
        // Resets to the empty queues through the parent's initData.
        initData();
    }

    public void setOnTableClickListener(OnClickListener listener) {
        setOrderWidgetClickedListener(listener);
    }

    @Override
    public StockData parseData(ItemPacker packer) {
        if (packer != null && packer.getItem() instanceof OrderListArrCouple) {
            OrderListArrCouple orders = (OrderListArrCouple) packer.getItem();
            // Unlike the parent, this returns the OrderQuantityInfo itself rather than a
            // Level2StockData wrapper, and setStockData below relies on that.
            return new OrderQuantityInfo(orders.getBuyList(), orders.getSellList());
        }
        return null;
    }

    @Override
    public StockData parseData(Response response) {
        if (response instanceof OrderQuantityResponse) {
            OrderQuantityResponse orders = (OrderQuantityResponse) response;
            return new OrderQuantityInfo(orders.buyList, orders.sellList);
        }
        return null;
    }

    @Override
    public void setStockData(StockData data) {
        // Any other StockData type is ignored, and the shown queues stay as they are.
        if (data instanceof OrderQuantityInfo) {
            show((OrderQuantityInfo) data);
        }
    }
}
