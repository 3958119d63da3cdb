/*
 * Callback that receives one result packet of the generic type T.
 */
package com.cylelor.trade.stock.callback;

public interface StockResultListener<T> {
    void onResult(T packet);
}
