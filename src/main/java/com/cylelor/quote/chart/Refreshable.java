/*
 * Anything a presenter asks to redraw after its data has changed.
 */
package com.cylelor.quote.chart;

public interface Refreshable {
    void refresh();
}
