/*
 * Callback that receives newly computed parameters for the chip distribution chart.
 */
package com.cylelor.quote.counter.view;

import com.cylelor.quote.counter.model.SkectchParameterEntry;

public interface IUpdateSketchPrameter {
    void update(SkectchParameterEntry entry);
}
