/*
 * Callbacks for the cross line appearing, moving over a point, and disappearing.
 */
package com.cylelor.quote.chart;

import com.cylelor.quote.chart.model.CrossLineInfo;

public interface CrossLineListener {
    void onCrossLineShown();

    void onCrossLineMoved(CrossLineInfo info);

    void onCrossLineHidden();
}
