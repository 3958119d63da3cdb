package com.cylelor.quote.counter.view;

/**
 * Told the date of the bar under the K-line cross line, with the price range to chart the chips in.
 */
public interface CounterDateWatcher {
    void update(String date, double high, double low, boolean keepRange);
}
