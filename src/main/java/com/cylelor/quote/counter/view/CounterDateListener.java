/*
 * Callback that receives a bar date with the high and low of the price range to chart it in.
 */
package com.cylelor.quote.counter.view;

public interface CounterDateListener {
    void onDateChanged(long date, double high, double low, boolean keepRange);
}
