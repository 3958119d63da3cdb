package com.cylelor.quote.counter.view;

/**
 * Told the date of the bar that the chip chart is to be drawn for, with the price range to chart
 * it in: the last visible bar as the window moves, and the bar under the cross line.
 */
public interface CounterDateWatcher extends CounterDateListener {
    void update(long date, double high, double low, boolean keepRange);
}
