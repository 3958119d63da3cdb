/*
 * Callback with one no-argument onRefresh hook for refresh requests.
 */
package com.cylelor.trade.stock.model;

public interface RefreshListener {
    public void onRefresh();
}
