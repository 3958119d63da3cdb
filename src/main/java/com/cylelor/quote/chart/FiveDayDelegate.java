/*
 * Five-day chart view that FiveDayPresenterImpl asks to redraw through refresh.
 */
package com.cylelor.quote.chart;

public interface FiveDayDelegate extends Refreshable {
}
