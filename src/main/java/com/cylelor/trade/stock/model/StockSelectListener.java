/*
 * Callback that receives a selected BusinessStock.
 */
package com.cylelor.trade.stock.model;

public interface StockSelectListener {
    public void onSelected(BusinessStock stock);
}
