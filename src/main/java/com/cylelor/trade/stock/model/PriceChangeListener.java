/*
 * Callback that receives a new price as a float.
 */
package com.cylelor.trade.stock.model;

public interface PriceChangeListener {
    public void onPriceChanged(float price);
}
