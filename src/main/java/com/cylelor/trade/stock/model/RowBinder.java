/*
 * Binds one HoldStock row of a StockHoldListAdapter by position and action type.
 */
package com.cylelor.trade.stock.model;

import com.cylelor.trade.stock.view.StockHoldListAdapter;

public abstract interface RowBinder {
    public abstract void onBind(StockHoldListAdapter adapter, HoldStock stock, int position, int actionType);
}
