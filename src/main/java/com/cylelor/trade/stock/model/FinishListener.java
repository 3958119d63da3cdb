/*
 * Callback with one no-argument onFinish hook for completion notices.
 */
package com.cylelor.trade.stock.model;

public interface FinishListener {
    public void onFinish();
}
