/*
 * Time-share chart view that TimeSharePresenterImpl asks to redraw through refresh.
 */
package com.cylelor.quote.chart;

public interface TimeShareDelegate extends Refreshable {
}
